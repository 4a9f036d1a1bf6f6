/*
 * Startup screen: when online it opens the local database and waits five seconds on a background
 * thread. It then refreshes the stored vehicles and afterwards the stored services from the server
 * before opening FirstActivity as a new task. DisVehicle starts DisService from its onPostExecute,
 * so the refreshes run one after the other on the shared handle mdb, which DisService closes. When
 * offline it shows a no-network layout whose text can be tapped to dial the number it displays.
 */
package com.sysatix.vellator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellator.bean.Vehicles;
import com.vellator.database.DatabaseHandler;
import com.vellator.web.JSONParser;
import com.vellator.web.UserFunction;

import java.util.ArrayList;

import org.json.JSONObject;

public class SplashScreen extends Activity {
	String tag = "SplashScreen";
	DatabaseHandler mdb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why the layout is
		// chosen only after the window is configured.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (isNetworkAvailable()) {
			setContentView(R.layout.activity_splash);

			// Opened once here and shared by both tasks; it is closed in DisService after services
			// are stored, or when that task is cancelled.
			mdb = new DatabaseHandler(this);
			mdb.open();

			Thread timer = new Thread() {
				public void run() {
					try {
						// Fixed five-second display time; the finally block starts the vehicle
						// refresh even if the sleep is interrupted.
						sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						new DisVehicle().execute("");
					}
				}
			};
			timer.start();
		} else {
			setContentView(R.layout.nonet);
			final TextView call = (TextView) findViewById(R.id.no);
			call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent dialIntent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the shown number filled in; the user
					// still places the call.
					dialIntent.setData(Uri.parse("tel:" + call.getText()));
					startActivity(dialIntent);
				}

			});

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause keeps the splash out of the back stack, so returning from
		// FirstActivity never lands here.
		finish();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Second refresh stage: replaces the stored services, then closes the database and opens
	 * FirstActivity.
	 */
	private class DisService extends AsyncTask<String, String, String> {

		UserFunction uf;
		JSONObject json;
		ArrayList<String> services = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";

			uf = new UserFunction();

			json = uf.getService();

			// As with vehicles, the stored services are cleared only when a reply came.
			if (json != null) {
				mdb.deleteSer();
				data = json.toString();
				Log.i(tag, "jjjj " + json);
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String in;

			// An empty result from a failed fetch goes to the parser as well, and each returned
			// service name is added as its own row.
			services = JSONParser.parseServices(SplashScreen.this, result);
			for (int i = 0; i < services.size(); i++) {
				in = services.get(i);

				Log.i("Stringsssss", in);
				mdb.addService(in);
			}
			mdb.close();

			// NEW_TASK with CLEAR_TASK makes FirstActivity the root of a fresh task.
			Intent i = new Intent(SplashScreen.this, FirstActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mdb.close();
		}
	}

	private class DisVehicle extends AsyncTask<String, String, String> {

		UserFunction uf;
		JSONObject json;
		ArrayList<Vehicles> vehicles = new ArrayList<Vehicles>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";

			uf = new UserFunction();

			json = uf.getVehicle();

			// The local table is emptied only when a reply came, so a failed fetch keeps it.
			if (json != null) {
				mdb.deleteVehi();
				data = json.toString();
				Log.i(tag, "jjjj " + json);
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each parsed vehicle is inserted into the table that doInBackground cleared when a
			// reply arrived.
			vehicles = JSONParser.parseVehicles(SplashScreen.this, result);
			for (Vehicles ve : vehicles) {
				mdb.insertVehicles(ve);
			}
			// Started only after all vehicles are inserted, so the two tasks never use mdb at the
			// same time.
			new DisService().execute("");

		}
	}
}
