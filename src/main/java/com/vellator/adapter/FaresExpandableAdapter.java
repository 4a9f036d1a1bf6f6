/*
 * Feeds a two-level expandable list: each group row shows a heading string, and each child row
 * shows the fare details of one Vehicles object. The children of a group are found by using its
 * heading text as the key into the map, so headings and map keys must match. getChildView turns
 * the bean's numbers into display text, adding an "Rs." prefix to money and " Km" or " Kg" to
 * distance and capacity. Ids are plain positions, and hasStableIds reports false to match.
 */
package com.vellator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sysatix.vellator.R;
import com.vellator.bean.Vehicles;

import java.util.HashMap;
import java.util.List;

public class FaresExpandableAdapter extends BaseExpandableListAdapter {

	private Context mcontext;
	List<String> headings;
	/**
	 * Keyed by the exact heading text. getChild and getChildrenCount call size or get on the
	 * looked-up list without a null check, so every heading needs an entry.
	 */
	HashMap<String, List<Vehicles>> childlist_items;

	public FaresExpandableAdapter(Context ctx, List<String> headers_list,
			HashMap<String, List<Vehicles>> child_list) {

		this.mcontext = ctx;
		this.headings = headers_list;
		this.childlist_items = child_list;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Two-step lookup: group position to heading, then heading to list, then child position to
		// vehicle. With headings ["Mini","Truck"], getChild(1,0) returns the first vehicle under
		// "Truck".
		return this.childlist_items.get(this.headings.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so ids repeat across groups; they are unique only
		// within one group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Vehicles vehi = (Vehicles) getChild(groupPosition, childPosition);

		// Inflates only when no view is offered for reuse. There is no holder here, so the eleven
		// findViewById calls below run on every bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.vehicle_fares_items, null);
		}
		TextView model, fair, dist, price, free_waiting, waiting_charges, labour, toll, night, max, extra;
		
		model = (TextView) convertView.findViewById(R.id.txt_stmake_model);
		fair = (TextView) convertView.findViewById(R.id.txt_stbase_fare);
		dist = (TextView) convertView.findViewById(R.id.txt_stbase_dist);
		price = (TextView) convertView.findViewById(R.id.txt_stkm_price);
		free_waiting = (TextView) convertView.findViewById(R.id.txt_stfree_waiting);
		waiting_charges = (TextView) convertView.findViewById(R.id.txt_stwaiting_charges);
		labour = (TextView) convertView.findViewById(R.id.txt_stlabourcharges);
		toll = (TextView) convertView.findViewById(R.id.txt_sttoll_fees);
		night = (TextView) convertView.findViewById(R.id.txt_stnigth_hold);
		max = (TextView) convertView.findViewById(R.id.txt_stmax_cap);
		extra = (TextView) convertView.findViewById(R.id.txt_stextra); 
		
		
		model.setText(vehi.getDescription());
		// Float fields concatenate as Java float text, so a base fare of 50f shows "Rs.50.0". The
		// int base_km of 5 shows "5 Km".
		fair.setText("Rs."+vehi.getBase_fair());
		dist.setText(vehi.getBase_km()+" Km");
		price.setText("Rs."+vehi.getVehicle_price());
		// The empty-string prefix turns the float into text, so 10f shows "10.0" with no unit.
		free_waiting.setText(""+vehi.getWaiting_time());
		waiting_charges.setText("Rs."+vehi.getWaiting_charges());
		// Labour, toll and extra are Strings shown as stored, with no prefix or unit.
		labour.setText(vehi.getLabour());		
		toll.setText(vehi.getToll_fees());
		night.setText("Rs."+vehi.getNigth());
		// max_cap is a String, so " Kg" is appended to whatever text it holds.
		max.setText(vehi.getMax_cap()+" Kg");
		extra.setText(vehi.getExtra());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The same map lookup as getChild, returning that heading's vehicle count.
		return this.childlist_items.get(this.headings.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.headings.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.headings.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.vehicle_fares_grp,
					null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.txt_grp_vehinm);
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions, which shift when the data changes, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Fare rows are display-only; the list treats every child as not selectable.
		return false;
	}
}
