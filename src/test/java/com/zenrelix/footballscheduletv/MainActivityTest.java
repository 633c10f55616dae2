/*
 * Robolectric tests that run MainActivity against a local schedule server started by ScheduleSite.
 * One test serves two of today's matches and checks the group rows, a loaded logo and a child's
 * channel list. The other test checks that an unreachable server leaves the list empty. Because
 * Search runs on a background thread, both tests poll with idle.
 */
package com.zenrelix.footballscheduletv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ScheduleSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Each round sleeps for real and then advances the paused main looper, so UI work posted by
	 * the background thread can run. It stops early once done is true, so idle(100, …) waits at
	 * most about 5 s.
	 */
	static void idle(int times, BooleanSupplier done) throws InterruptedException
	{
		for (int i=0; i<times && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static String text(View view, int id)
	{
		return ((TextView)view.findViewById(id)).getText().toString();
	}

	@Test
	public void startListsTodaysMatchesWithTheirChannels() throws Exception
	{
		Calendar now = Calendar.getInstance();
		String today = now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR);
		Path schedule = Files.createTempFile("schedule", ".txt");
		Files.write(schedule, (today + "|18:00|Bundesliga|red.png|blue.png|green.png|Sky|ARD\n"
			+ today + "|20:00|Ligue 1|blue.png|red.png|green.png|Canal+\n").getBytes());
		HttpServer site = ScheduleSite.start(schedule);
		try
		{
			// Offset of the default zone in minutes. The expected row time is the schedule time
			// plus this, e.g. 18:00 becomes 19:00 at 60.
			int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			android.widget.ExpandableListAdapter adapter = activity.getExpandableListAdapter();
			idle(100, () -> adapter.getGroupCount() == 2);
			View first = adapter.getGroupView(0, false, null, activity.getExpandableListView());
			View second = adapter.getGroupView(1, false, null, activity.getExpandableListView());
			assertEquals("Bundesliga", text(first, R.id.kind));
			assertEquals(LocalTime.of(18, 0).plusMinutes(offset).toString(), text(first, R.id.date));
			assertEquals("Ligue 1", text(second, R.id.kind));
			assertEquals(LocalTime.of(20, 0).plusMinutes(offset).toString(), text(second, R.id.date));
			ImageView teamA = (ImageView)first.findViewById(R.id.teamA);
			// The logo loads on its own after the rows appear, so it needs a separate wait.
			idle(100, () -> teamA.getDrawable() != null);
			assertNotNull(teamA.getDrawable());
			assertEquals("Sky\nARD\n", text(adapter.getChildView(0, 0, true, null, activity.getExpandableListView()), R.id.channels));
		}
		finally
		{
			site.stop(0);
		}
	}

	@Test
	public void startWithTheSiteUnreachableLeavesTheListEmpty() throws Exception
	{
		// Starting and at once stopping the server leaves the proxy properties pointing at a port
		// with nothing listening, so the search cannot connect.
		ScheduleSite.start(Files.createTempFile("schedule", ".txt")).stop(0);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The predicate is never true, so all 20 rounds (about 1 s) run, giving the failed search
		// time to finish.
		idle(20, () -> false);
		assertEquals(0, activity.getExpandableListAdapter().getGroupCount());
	}
}
