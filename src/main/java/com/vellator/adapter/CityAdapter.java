/*
 * Binds a list of CityBean objects to spinner rows, showing each item's name in the one text view
 * of the spinners layout. getView inflates a row only when none is offered for reuse, and keeps
 * its TextView in a Holder stored as the view's tag. getCount and getItem read the list passed to
 * the constructor.
 */
package com.vellator.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sysatix.vellator.R;
import com.vellator.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends ArrayAdapter<CityBean> {


	/**
	 * Fetched once in the constructor and reused by every getView call.
	 */
	LayoutInflater vi;

	List<CityBean> city_list;
	ArrayList<CityBean> city_array;

	Context mcontext;

	public CityAdapter(Context context, List<CityBean> city_list) {
		super(context, R.layout.spinners, city_list);

		this.city_list = city_list;

		city_array = new ArrayList<CityBean>();

		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public class Holder {
		TextView name;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder;
		// A null convertView means no row is offered for reuse, so the layout is inflated and its
		// holder attached. Otherwise the holder tagged at first inflate is read back, which skips
		// findViewById.
		if (v == null) {
			Log.i("CityAdapter getview", "booked1");
			v = vi.inflate(R.layout.spinners, null);
			Log.i("CityAdapter getview", "booked");

			holder = new Holder();
			holder.name = (TextView) v.findViewById(R.id.txt_spin_text);

			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		// The position indexes city_list directly, so it must be below its size.
		holder.name.setText(city_list.get(position).getName());

		return v;
	}

	@Override
	public int getCount() {
		return city_list.size();
	}

	@Override
	public CityBean getItem(int position) {
		return city_list.get(position);
	}
}
