/*
 * Fills the vehicle and service spinners from the local database, checks the five text fields and
 * both spinner selections, and then asks the server through UserFunction.getCost, on a background
 * thread, for the cost of the distance and vehicle. On a "success" status, every form value and
 * the cost are committed to default SharedPreferences under the SHARED_ keys and Display starts.
 * Any other reply keeps the form open and shows a server error toast. The trip is stored only once
 * a fare has arrived, and Display and Result read those keys.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.vellator.database.DatabaseHandler;
import com.vellator.web.GlobalDataMap;
import com.vellator.web.UserFunction;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the trip form. The fare comes from the server, and the trip is stored under the
 * SHARED_ keys for Display and Result.
 */
public class FirstActivity extends DrawerScreen {
	EditText msrc, mdest, mdist, mdate, mtime;
	Spinner mvehicle, mservice;
	Button mfare;
	String tag = "FirstActivity";
	static final String SELECT_SERVICE = "Select Service";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDrawerContent(R.layout.first, R.array.list_first, 0);
		init();

		// Both lists hold their "Select ..." prompt at index 0. SQLite reads SERVICES in name order
		// (its UNIQUE index), so the prompt that SplashScreen stored is moved back to the top.
		DatabaseHandler mdb = new DatabaseHandler(this);
		mdb.open();
		ArrayList<String> services = mdb.getService();
		// remove drops the first occurrence only, and add still puts the prompt first even if it
		// was absent, e.g. [A, Select Service, B] becomes [Select Service, A, B].
		services.remove(SELECT_SERVICE);
		services.add(0, SELECT_SERVICE);
		// The vehicle list is used in the order getVehiclesnames returns it; the click check below
		// assumes its index 0 is already the prompt.
		mvehicle.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_items,
				R.id.txt_spinner_item, mdb.getVehiclesnames()));
		mservice.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_items,
				R.id.txt_spinner_item, services));
		mdb.close();

		mfare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are checked in this order and the click stops at the first empty one,
				// e.g. with only the source filled, the destination gets "Required".
				for (EditText ed : new EditText[] { msrc, mdest, mdist, mdate, mtime }) {
					if (ed.getText().toString().isEmpty()) {
						ed.setError("Required");
						return;
					}
				}
				// Position 0 is the prompt, and -1 (nothing selected) also fails the < 1 test.
				if (mvehicle.getSelectedItemPosition() < 1) {
					Toast.makeText(FirstActivity.this, "Please Select Vehicle", Toast.LENGTH_LONG).show();
				} else if (mservice.getSelectedItemPosition() < 1) {
					Toast.makeText(FirstActivity.this, "Please Select Service", Toast.LENGTH_LONG).show();
				} else if (isNetworkAvailable()) {
					// The distance text is sent as typed, without parsing; the cost comes back
					// from the server.
					new GetCost().execute(mdist.getText().toString(),
							mvehicle.getSelectedItem().toString());
				} else {
					checkNet("Network Connection Error", "No Network Connection!");
				}
			}
		});
	}

	public void init() {
		msrc = (EditText) findViewById(R.id.ed_src);
		mdest = (EditText) findViewById(R.id.ed_dest);
		mdist = (EditText) findViewById(R.id.ed_dist);
		mdate = (EditText) findViewById(R.id.ed_date);
		mtime = (EditText) findViewById(R.id.ed_time);
		mvehicle = (Spinner) findViewById(R.id.sp_vehicle);
		mservice = (Spinner) findViewById(R.id.sp_service);
		mfare = (Button) findViewById(R.id.btn_fare);
	}

	private class GetCost extends AsyncTask<String, String, String> {
		ProgressDialog prog;
		UserFunction ufun;
		JSONObject json;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prog = new ProgressDialog(FirstActivity.this);
			prog.setMessage("Loading..");
			prog.setCancelable(false);
			prog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";
			ufun = new UserFunction();
			json = ufun.getCost(params[0], params[1]);
			if (json != null) {
				Log.i(tag, "json not null " + json);
				data = json.toString();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String status = "";
			String cost = "";
			try {
				JSONObject ob = new JSONObject(result);
				// If "status" parses but "cost" is absent, status keeps its value and cost stays
				// "", so such a success stores an empty cost.
				status = ob.getString("status");
				cost = ob.getString("cost");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				prog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equalsIgnoreCase("success")) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FirstActivity.this);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString(GlobalDataMap.SHARED_SOURCE, msrc.getText().toString());
				edit.putString(GlobalDataMap.SHARED_DESTINATION, mdest.getText().toString());
				edit.putString(GlobalDataMap.SHARED_DISTANCE, mdist.getText().toString());
				edit.putString(GlobalDataMap.SHARED_DATE, mdate.getText().toString());
				edit.putString(GlobalDataMap.SHARED_TIME, mtime.getText().toString());
				edit.putString(GlobalDataMap.SHARED_SERVICE, mservice.getSelectedItem().toString());
				edit.putString(GlobalDataMap.SHARED_VEHICLETYPE, mvehicle.getSelectedItem().toString());
				edit.putString(GlobalDataMap.SHARED_COST, cost);
				// commit writes synchronously, so Display's onCreate reads the new values.
				edit.commit();
				startActivity(new Intent(FirstActivity.this, Display.class));
			} else {
				Toast.makeText(FirstActivity.this, "Sorry Server Error!! Try later", Toast.LENGTH_LONG).show();
			}
		}
	}
}
