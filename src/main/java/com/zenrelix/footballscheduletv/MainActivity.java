/*
 * Shows today's football matches in an expandable list: onCreate installs an empty adapter, then a
 * background thread asks Search for the local date's matches and posts them back to the UI thread,
 * which appends each result and refreshes the list.
 */
package com.zenrelix.footballscheduletv;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends ExpandableListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final ExpandableListAdapter adapter = new ExpandableListAdapter(this, new ArrayList<Search.Result>());
		setListAdapter(adapter);
		Calendar today = Calendar.getInstance();
		// Day, one-based month and year as unpadded strings, e.g. 5 March 2026 gives {"5", "3",
		// "2026"}.
		final String[] date = {
			String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
			String.valueOf(today.get(Calendar.MONTH) + 1),
			String.valueOf(today.get(Calendar.YEAR))};
		new Thread(() ->
		{
			try
			{
				final Search.Results results = Search.search(date);
				if (results != null)
				{
					runOnUiThread(() ->
					{
						for (int i=0; i<results.length(); i++)
						{
							adapter.add((Search.Result)results.opt(i));
						}
						adapter.notifyDataSetChanged();
					});
				}
			}catch(Exception e)
			{
				// Any failure is only logged, so the list stays empty.
				Log.e("vsfan", "error", e);
			}
		}).start();
	}
}
