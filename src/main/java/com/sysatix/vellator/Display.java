/*
 * Shows the trip that FirstActivity stored in default SharedPreferences, prefills name and mobile
 * from the stored profile, and requires a name, a valid mobile and an exact location. Booking runs
 * on a background thread. A guest, decided in onPreExecute, is first registered through setCust
 * with the mobile and name to obtain a customer_id; otherwise the stored customer id is used.
 * setBooking then sends the stored trip with the typed values. A "success" status yields the
 * booking_id, which Result receives with the name, delivery date, booking time, mobile and
 * location as extras. Any failure returns "" and shows a server error toast.
 */
package com.sysatix.vellator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.web.GlobalDataMap;
import com.vellator.web.UserFunction;
import com.vellator.web.Validator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Booking details: shows the stored trip and fare and asks who books it and where exactly. A
 * guest is registered by mobile number first; then the booking is sent and Result opens.
 */
public class Display extends DrawerScreen {
	TextView msrc, mdest, mvehicle, mcost;
	EditText mname, mmob, mext_loc;
	Button mbook;
	SharedPreferences pref;
	String tag = "Display";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDrawerContent(R.layout.display, R.array.list_details, 2);
		init();

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		msrc.setText(pref.getString(GlobalDataMap.SHARED_SOURCE, ""));
		mdest.setText(pref.getString(GlobalDataMap.SHARED_DESTINATION, ""));
		mvehicle.setText(pref.getString(GlobalDataMap.SHARED_VEHICLETYPE, ""));
		// For example, a stored cost of 387.5 is displayed as "387.5 Rs".
		mcost.setText(pref.getString(GlobalDataMap.SHARED_COST, "") + " "
				+ getResources().getString(R.string.Rs));
		// Prefilled from the stored profile; the fields start empty when none is stored.
		mname.setText(pref.getString(GlobalDataMap.SHARED_CUSTOMERNM, ""));
		mmob.setText(pref.getString(GlobalDataMap.SHARED_MOBILE_NO, ""));

		mbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nm = mname.getText().toString();
				String mo = mmob.getText().toString();
				String loc = mext_loc.getText().toString();
				// The checks stop at the first failure, so each click marks at most one field.
				if (nm.isEmpty()) {
					mname.setError("Required");
				} else if (Validator.validatePhoneNumber(Display.this, mo) != Validator.VALID) {
					mmob.setError("Invalid Mobile No.");
				} else if (loc.isEmpty()) {
					mext_loc.setError("Required");
				} else if (isNetworkAvailable()) {
					// The order nm, mo, loc matters because doInBackground reads params by index.
					new Booking().execute(nm, mo, loc);
				} else {
					checkNet("Network Connection Error", "No Network Connection!");
				}
			}
		});
	}

	public void init() {
		msrc = (TextView) findViewById(R.id.txt_det_src);
		mdest = (TextView) findViewById(R.id.txt_det_dest);
		mvehicle = (TextView) findViewById(R.id.txt_det_vehicle);
		mcost = (TextView) findViewById(R.id.txt_det_cost);
		mname = (EditText) findViewById(R.id.ed_det_name);
		mmob = (EditText) findViewById(R.id.ed_det_mob);
		mext_loc = (EditText) findViewById(R.id.ed_det_extloc);
		mbook = (Button) findViewById(R.id.btn_book);
	}

	private class Booking extends AsyncTask<String, String, String> {
		ProgressDialog prog;
		UserFunction ufun;
		boolean guest;
		String nm, mo, loc, deli_date, booktime;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Captured on the UI thread before the work starts, so a profile stored meanwhile does
			// not change this booking.
			guest = isGuest();
			prog = new ProgressDialog(Display.this);
			prog.setMessage("Booking..");
			prog.setCancelable(false);
			prog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			nm = params[0];
			mo = params[1];
			loc = params[2];
			// Joins the stored date and time with a space, e.g. "2026-12-20" and "10:30" give
			// "2026-12-20 10:30".
			deli_date = pref.getString(GlobalDataMap.SHARED_DATE, "") + " "
					+ pref.getString(GlobalDataMap.SHARED_TIME, "");
			// The device's local time at the moment of booking, in 24-hour form.
			booktime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			ufun = new UserFunction();
			try {
				String id = pref.getString(GlobalDataMap.SHARED_CUSTOMERID, "");
				if (guest) {
					// If setCust's reply has no customer_id, the exception is caught and "" is
					// returned, so no booking is sent.
					id = ufun.setCust(mo, nm).getString("customer_id");
				}
				// Source, destination, distance, vehicle, service and cost come from preferences;
				// only the name, id, mobile, location and times come from this task.
				JSONObject json = ufun.setBooking(nm, id,
						pref.getString(GlobalDataMap.SHARED_SOURCE, ""),
						pref.getString(GlobalDataMap.SHARED_DESTINATION, ""),
						pref.getString(GlobalDataMap.SHARED_DISTANCE, ""),
						pref.getString(GlobalDataMap.SHARED_VEHICLETYPE, ""), deli_date,
						pref.getString(GlobalDataMap.SHARED_SERVICE, ""), mo, loc, booktime,
						pref.getString(GlobalDataMap.SHARED_COST, ""));
				Log.i(tag, "json " + json);
				// Any status other than "success" falls through to the empty return.
				if (json.getString("status").equalsIgnoreCase("success")) {
					return json.getString("booking_id");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String booking_id) {
			super.onPostExecute(booking_id);
			try {
				prog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty id stands for every kind of failure: an exception, a non-success status or
			// a failed guest registration.
			if (booking_id.isEmpty()) {
				Toast.makeText(Display.this, "Sorry Server Error!! Try later", Toast.LENGTH_LONG).show();
				return;
			}
			// onPostExecute runs after doInBackground, so nm, deli_date, booktime, mo and loc are
			// already filled.
			Intent i = new Intent(Display.this, Result.class);
			i.putExtra("Name", nm);
			i.putExtra("deli_date", deli_date);
			i.putExtra("booking_time", booktime);
			i.putExtra("MobNo", mo);
			i.putExtra("exact_loc", loc);
			i.putExtra("booking_id", booking_id);
			startActivity(i);
		}
	}
}
