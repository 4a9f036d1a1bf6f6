/*
 * Shows one booking's details, identified by the "booking_id" extra of the launching Intent.
 * onCreate binds the TextViews through init and then starts GetHistoryDetails. That task fetches
 * JSON with UserFunction.getHistoryDetails off the main thread, then, back on the main thread,
 * parses it with JSONParser.parseHistoryDetails and writes each field into the views. The OK
 * button opens BookingHistory.
 */
package com.sysatix.vellator;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellator.bean.BookingBean;
import com.vellator.web.JSONParser;
import com.vellator.web.UserFunction;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookingDetails extends Activity {

	TextView id, src, dest, dist, dist_price, vehicle, booking_time,
			lab_price, status, deli_time, mob, extc_loc, service;

	Button ok;

	String booking_id;

	ArrayList<BookingBean> arr_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history_details);
		// Must run before the task starts, because onPostExecute writes straight into these view
		// fields.
		init();

		arr_list = new ArrayList<BookingBean>();

		// getExtras() needs the Intent to carry extras; BookingHistory supplies "booking_id" when
		// a row is tapped.
		booking_id = getIntent().getExtras().getString("booking_id");

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(BookingDetails.this, BookingHistory.class);
				startActivity(i);

			}
		});

		// The id becomes params[0] in doInBackground.
		new GetHistoryDetails().execute(booking_id);

	}

	public void init() {

		id = (TextView) findViewById(R.id.txt_his_booking_id);
		src = (TextView) findViewById(R.id.txt_his_stsrc);
		dest = (TextView) findViewById(R.id.txt_his_stdest);
		dist = (TextView) findViewById(R.id.txt_his_stdist);
		dist_price = (TextView) findViewById(R.id.txt_his_stdist_price);
		service = (TextView) findViewById(R.id.txt_his_st_service);
		vehicle = (TextView) findViewById(R.id.txt_his_stvehi);
		status = (TextView) findViewById(R.id.txt_his_ststatus);
		deli_time = (TextView) findViewById(R.id.txt_his_stdelidate);
		booking_time = (TextView) findViewById(R.id.txt_his_stbookdate);
		extc_loc = (TextView) findViewById(R.id.txt_his_stextloc);
		mob = (TextView) findViewById(R.id.txt_his_stmob);
		ok = (Button) findViewById(R.id.his_btn_ok);

	}

	public class GetHistoryDetails extends AsyncTask<String, String, String> {
		JSONObject json;
		UserFunction ufn;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays "" when the fetch returns null, so onPostExecute always receives a non-null
			// string.
			String data = "";
			String booking_id = params[0];

			ufn = new UserFunction();

			json = ufn.getHistoryDetails(booking_id);

			if (json != null) {

				Log.i("BookHistoryDetails", "json is " + json);
				data = json.toString();

			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			arr_list = JSONParser.parseHistoryDetails(BookingDetails.this,
					result);
			// Every bean writes to the same views, so with several results the last one is shown,
			// and an empty list leaves the layout's own text in place.
			for (BookingBean bb : arr_list) {

				id.setText("#" + bb.getBooking_id());
				src.setText(bb.getFrom());
				dest.setText(bb.getTo());
				service.setText(bb.getService());
				// For example a distance of 12 shows "12 km", and a price of 450 shows "450 "
				// followed by the Rs string resource.
				dist.setText("" + bb.getDistance() + " km");
				dist_price.setText("" + bb.getDist_price() + " "
						+ getResources().getString(R.string.Rs));
				vehicle.setText(bb.getVehicle());
				status.setText(bb.getStatus());
				deli_time.setText(bb.getDelivery_date());
				extc_loc.setText(bb.getExt_loc());
				mob.setText(bb.getMob());
				booking_time.setText(bb.getBooking_date());

			}

		}

	}
}
