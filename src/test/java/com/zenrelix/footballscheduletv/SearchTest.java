/*
 * Checks Search.search against the local schedule server under fixed default time zones. Of three
 * schedule lines, only the two dated 5 March 2026, padded or not, must come back in file order.
 * Image paths must become absolute liveonsat.com URLs, and times must be shifted by the zone
 * offset. The original zone is restored and the server stopped in finally.
 */
package com.zenrelix.footballscheduletv;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ScheduleSite;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	@Test
	public void searchListsTheAskedDaysMatchesInLocalTime() throws Exception
	{
		Path schedule = Files.createTempFile("schedule", ".txt");
		Files.write(schedule, ("05.03.2026|19:45|Premier League|red.png|blue.png|green.png|Sky Sports|BT Sport\n"
			+ "06.03.2026|12:00|Serie A|blue.png|red.png|green.png|DAZN\n"
			+ "5.3.2026|22:30|La Liga|green.png|red.png|blue.png|beIN\n").getBytes());
		HttpServer site = ScheduleSite.start(schedule);
		TimeZone zone = TimeZone.getDefault();
		// At GMT+3, 19:45 becomes 22:45, and 22:30 wraps past midnight to 01:30.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
		try
		{
			Search.Results results = Search.search(new String[]{"5", "3", "2026"});
			assertEquals(2, results.length());
			Search.Result first = (Search.Result)results.get(0);
			assertEquals("Premier League", first.getString(Search.Result.Kind));
			assertEquals("http://liveonsat.com/red.png", first.getString(Search.Result.TeamA));
			assertEquals("http://liveonsat.com/blue.png", first.getString(Search.Result.TeamB));
			assertEquals("http://liveonsat.com/green.png", first.getString(Search.Result.Match));
			assertEquals("22:45", first.getString(Search.Result.Date));
			assertEquals("Sky Sports\nBT Sport\n", first.getString(Search.Result.Channels));
			Search.Result second = (Search.Result)results.get(1);
			assertEquals("La Liga", second.getString(Search.Result.Kind));
			assertEquals("01:30", second.getString(Search.Result.Date));
			assertEquals("beIN\n", second.getString(Search.Result.Channels));
			// The half-hour offset gives 19:45 + 5:30 = 01:15 on the next day.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
			assertEquals("01:15", ((Search.Result)Search.search(new String[]{"5", "3", "2026"}).get(0)).getString(Search.Result.Date));
		}
		finally
		{
			TimeZone.setDefault(zone);
			site.stop(0);
		}
	}
}
