/*
 * Shows match records as an expandable list: each group row shows two team crest images, a match
 * image, a start time and a competition label, and expands to one child row with the broadcast
 * channel text. The group and its child at position i both read the same record from the shared
 * items list, so child positions never pick a different record. Rows are inflated only when no
 * recycled view is passed in. When a key is missing from a record, getString throws, the error is
 * logged, and that field keeps whatever the recycled view already showed.
 */
package com.zenrelix.footballscheduletv;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{
	private Activity context;
	private ArrayList<Search.Result> items;
	
	public ExpandableListAdapter(Activity context,
			ArrayList<Search.Result> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Appends to the list that was passed to the constructor; this method does not notify the list
	 * view itself.
	 */
	public void add(Search.Result item)
	{
		items.add(item);
	}
	
	@Override
	public View getChildView(int groupposition, int childpostion,
			boolean isLastchild, View convertview, ViewGroup parent) {	
		// The child row reads its group's own record; only the channels text is shown in it.
		Search.Result childitem = (Search.Result)getChild(groupposition, childpostion);
		LayoutInflater inflater = context.getLayoutInflater();
		// check for recyclable view
		if (convertview == null)
		{
			// not recyclable, so inflate new view
			convertview = inflater.inflate(R.layout.subitem_list, null);
		}
		// Each field has its own try block, so one missing key leaves the other fields still
		// filled in.
		try
		{
			TextView channels = convertview.findViewById(R.id.channels);
			channels.setText(childitem.getString(Search.Result.Channels));
		}
		catch (JSONException je)
		{
			Log.e("vsfan", "error", je);
		}
		return convertview;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		Search.Result groupitem = (Search.Result)getGroup(groupPosition);
		View returnView = convertView;
		if (returnView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            returnView = infalInflater.inflate(R.layout.item_list, null);
		}
		try
		{
			ImageView teamA = returnView.findViewById(R.id.teamA);
			// Picasso loads the URL into the view asynchronously, so the image can appear after
			// this method returns.
			Picasso.with(context).load(groupitem.getString(Search.Result.TeamA)).into(teamA);
		}
		catch (JSONException je)
		{
			Log.e("vsfan", "error", je);
		}
		try
		{
			ImageView teamB = returnView.findViewById(R.id.teamB);
			Picasso.with(context).load(groupitem.getString(Search.Result.TeamB)).into(teamB);
		}
		catch (JSONException je)
		{
			Log.e("vsfan", "error", je);
		}
		try
		{
			ImageView match = returnView.findViewById(R.id.match);
			Picasso.with(context).load(groupitem.getString(Search.Result.Match)).into(match);
		}
		catch (JSONException je)
		{
			Log.e("vsfan", "error", je);
		}
		try
		{
			TextView date = returnView.findViewById(R.id.date);
			date.setText(groupitem.getString(Search.Result.Date));
		}
		catch (JSONException je)
		{
			Log.e("vsfan", "error", je);
		}
		try
		{
			TextView kind = returnView.findViewById(R.id.kind);
			kind.setText(groupitem.getString(Search.Result.Kind));
		}
		catch (JSONException je)
		{
			Log.e("vsfan", "error", je);
		}
		return returnView;
	}

	@Override
	public Object getChild(int groupposition, int childposition) {
		Log.d("vsfan", "getChild gp:" + groupposition + ",cp:" + childposition);
		// The child index is ignored, which works because each group has exactly one child.
		return items.get(groupposition);
	}

	@Override
	public long getChildId(int groupposition, int childposition) {
		return childposition;
	}

	@Override
	public int getChildrenCount(int groupposition) {
		// There is always one child per group: the channel list of that match.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Log.d("vsfan", "getGroup gp:" + groupPosition);
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are list positions, so they shift when items are added or reordered; this is why
		// hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
