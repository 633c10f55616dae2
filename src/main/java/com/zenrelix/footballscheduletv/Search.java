/*
 * Fetches one day's schedule page from liveonsat.com for a given date and the device's UTC offset,
 * then scrapes each competition header together with the match block at the same index. It returns
 * the matches as a JSON array of Result objects keyed by the Result constants, which
 * ExpandableListAdapter reads back. Any failure while fetching or parsing is logged and turns into
 * a null return, so callers must check for null.
 */
package com.zenrelix.footballscheduletv;

import android.util.Log;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Search
{
	public static int page = 1;
	
	public static String getCurrentTimezoneOffset() 
	{
    	TimeZone tz = TimeZone.getDefault();
    	Date now = new Date();
    	// The offset is turned from milliseconds into minutes. For example, UTC+5:30 gives 330,
    	// and 330 % 60 = 30, so the result is "5.5". UTC-5 gives -300, so the result is "-5".
    	int offsetFromUtc = tz.getOffset(now.getTime()) / (60 * 1000);
    	return offsetFromUtc % 60 == 0 ? Integer.toString(offsetFromUtc / 60) : Double.toString(offsetFromUtc / 60.0);
	}
	
	public static class Result extends JSONObject
	{
		public final static String TeamA = "teamA"; 
		public final static String TeamB = "teamB";
		public final static String Date = "date";
		public final static String Match = "match";
		public final static String Kind = "kind";
		public final static String Channels = "channels";
		
		public Result(String json) throws JSONException 
		{
			super(json);
		}

		public Result() 
		{
			super();
		}
	}
	
	public static class Results extends JSONArray
	{
	}
	
	/**
	 * from_date must hold day, month and year strings at indexes 0 to 2. The same values fill both
	 * start and end, so the request covers a single day.
	 */
	public static Results search(String[] from_date) throws Exception
	{
		String userAgent = "Goo" + "gle" + " 1.0 (+http://www" + ".go" + "o" + "gle" + ".com/b" + "ot)";
		String requestPrepare = "http://liveonsat.com/daily.php?start_dd=VALUE_START_DAY&start_mm=VALUE_START_MONTH&start_yyyy=VALUE_START_YEAR&end_dd=VALUE_END_DAY&end_mm=VALUE_END_MONTH&end_yyyy=VALUE_END_YEAR&selTZ=VALUE_TIME_ZONE";
		String tzValue = getCurrentTimezoneOffset();
		Log.d("vsfan", tzValue);
		requestPrepare = requestPrepare.replace("VALUE_START_DAY", from_date[0]);
		requestPrepare = requestPrepare.replace("VALUE_START_MONTH", from_date[1]);
		requestPrepare = requestPrepare.replace("VALUE_START_YEAR", from_date[2]);
		requestPrepare = requestPrepare.replace("VALUE_END_DAY", from_date[0]);
		requestPrepare = requestPrepare.replace("VALUE_END_MONTH", from_date[1]);
		requestPrepare = requestPrepare.replace("VALUE_END_YEAR", from_date[2]);
		requestPrepare = requestPrepare.replace("VALUE_TIME_ZONE", tzValue);
		try
		{
			// ignoreContentType lets Jsoup parse the response whatever content type the server
			// reports.
			Document document = Jsoup.connect(requestPrepare).ignoreContentType(true).userAgent(userAgent).get();
			final String BASE = "http://liveonsat.com/";
			Elements kindOfMatchs = document.getElementsByClass("comp_head");
			Elements matchs = document.getElementsByClass("blockfix");
			Results results = new Results();
			// Headers and match blocks are paired by index. If there are fewer blocks than
			// headers, get throws and the method returns null.
			for (int i=0; i<kindOfMatchs.size(); i++)
			{
				Element kindOfMatch = kindOfMatchs.get(i);
				Element match = matchs.get(i);
				Result result = new Result();
				result.put(Result.Kind, kindOfMatch.text());
				Elements teams = match.getElementsByClass("imgCenter");
				// The first and second imgCenter elements are team A and team B. Their src values
				// are relative, so BASE is prefixed to them.
				String srcTA = teams.get(0).getElementsByTag("img").attr("src");
				String srcTB = teams.get(1).getElementsByTag("img").attr("src");
				result.put(Result.TeamA, BASE+srcTA);
				result.put(Result.TeamB, BASE+srcTB);
				Elements matchImg = match.getElementsByClass("fLeft");
				String matchImgSrc = matchImg.get(0).getElementsByTag("img").attr("src");
				result.put(Result.Match, BASE+matchImgSrc);
				Elements dateInfo = match.getElementsByClass("fLeft_time_live");
				String dateInfoText = dateInfo.get(0).text();
				// Strips the label, so "ST: 19:45" becomes "19:45".
				dateInfoText = dateInfoText.replace("ST: ", "");
				result.put(Result.Date, dateInfoText);
				Elements channelsInfo = match.getElementsByClass("chan_live_not_free");
				String channels = "";
				// Each channel is followed by a newline, including the last one; a match with no
				// channels gets an empty string.
				for (int j=0; j<channelsInfo.size(); j++)
				{
					String channel = channelsInfo.get(j).text();
					channels += channel + "\n";
				}
				result.put(Result.Channels, channels);
				results.put(result);
			}
			return results;
		}catch(Exception e)
		{
			Log.e("vsfan", "error", e);
		}

		// Reached only after an exception has been caught and logged.
		return null;
	}
}
