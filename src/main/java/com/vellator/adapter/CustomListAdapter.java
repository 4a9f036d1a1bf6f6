/*
 * Binds BookingBean objects to booking-history rows, filling a booking id, total cost and booking
 * date per row from the hist_listitems layout. getView inflates a row only when none is offered
 * for reuse, and stores the three TextViews in a Holder set as the view's tag. getCount and
 * getItem read the list passed to the constructor.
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
import com.vellator.bean.BookingBean;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends ArrayAdapter<BookingBean> {


	LayoutInflater vi;

	List<BookingBean> book_list;
	ArrayList<BookingBean> book_array;

	Context mcontext;

	public CustomListAdapter(Context context, List<BookingBean> book_list) {
		super(context, R.layout.hist_listitems, book_list);

		this.book_list = book_list;

		book_array = new ArrayList<BookingBean>();

		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Caches the three TextViews of one row so a reused row needs no findViewById lookups.
	 */
	public class Holder {
		TextView id, cost, date;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder;
		// A null convertView triggers inflate and holder setup. A reused row brings its holder
		// back through getTag.
		if (v == null) {
			Log.i("Booking history getview", "booked1");
			v = vi.inflate(R.layout.hist_listitems, null);
			Log.i("Booking history getview", "booked");

			holder = new Holder();
			holder.id = (TextView) v.findViewById(R.id.txt_book_stid);
			holder.cost = (TextView) v.findViewById(R.id.txt_book_stcost);
			holder.date = (TextView) v.findViewById(R.id.txt_book_stdt);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// All three texts come from the same list entry at position, so the row always shows one
		// booking.
		holder.id.setText(book_list.get(position).getBooking_id());
		holder.cost.setText(book_list.get(position).getTotal_cost());
		holder.date.setText(book_list.get(position).getBooking_date());

		return v;
	}

	@Override
	public int getCount() {
		// The row count is the size of book_list, the same list that getItem indexes.
		return book_list.size();
	}

	@Override
	public BookingBean getItem(int position) {
		return book_list.get(position);
	}
}
