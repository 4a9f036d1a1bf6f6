/*
 * Lists the stored customer's bookings and opens BookingDetails for a tapped row. onCreate reads
 * the customer id from default SharedPreferences. If a network is connected it runs BookHistory,
 * which shows a blocking progress dialog, fetches JSON through UserFunction.getHistory in the
 * background and fills the list via JSONParser.parseHistory and CustomListAdapter; otherwise
 * checkNet's dialog retries. The drawer works as on the other screens, using stored mobile and
 * password to choose its menu. arr_booking is shared: the task replaces it and the row click
 * listener indexes into it.
 */
package com.sysatix.vellator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vellator.adapter.CustomListAdapter;
import com.vellator.bean.BookingBean;
import com.vellator.web.GlobalDataMap;
import com.vellator.web.JSONParser;
import com.vellator.web.UserFunction;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookingHistory extends AppCompatActivity {

	/**
	 * Starts empty and is replaced by the parsed list in onPostExecute; the row click listener
	 * reads whichever list is current.
	 */
	ArrayList<BookingBean> arr_booking;
	private String[] menuList;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	RelativeLayout leftRL;
	String drawer_status;
	private ListView mDrawerList;

	String id, mob, pass;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		list = (ListView) findViewById(R.id.list_hist);

		final ActionBar action = getSupportActionBar();
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header));

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Defaults to "", which is passed to getHistory as is when nothing is stored.
		id = pref.getString("SharedCustomerId", "");

		arr_booking = new ArrayList<BookingBean>();

		// The fetch starts only if a connection exists now. Otherwise the offline dialog's Try
		// Again starts it once online.
		if (isNetworkAvailable()) {
			new BookHistory(this).execute(id);

		} else {
			checkNet("Network Connection Error", "No Network Connection!");
		}

		mob = pref.getString("SharedMobile", "");
		pass = pref.getString("SharedPassword", "");

		// Only when both stored values are empty is the short list_first menu used, with
		// drawer_status "0"; otherwise menu_list and "1".
		if (mob.isEmpty() && pass.isEmpty()) {

			menuList = getResources().getStringArray(R.array.list_first);
			drawer_status = "0";

		} else {

			menuList = getResources().getStringArray(R.array.menu_list);

			drawer_status = "1";

		}

		mDrawerList = (ListView) findViewById(R.id.left_list);
		mDrawerList.setAdapter(new ArrayAdapter(this,
				R.layout.drawerlist_items, menuList));
		leftRL = (RelativeLayout) findViewById(R.id.leftDrawer);

		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);

				getSupportActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				mDrawerLayout.closeDrawer(leftRL);

				if (drawer_status.equalsIgnoreCase("0")) {
					GlobalDataMap.selectPosition(position, 0,
							BookingHistory.this);
				} else {
					GlobalDataMap.selectPosition(position, 1,
							BookingHistory.this);
				}

			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// position matches arr_booking because the adapter is built from that same list in
		// onPostExecute; before then the list has no adapter and no rows to tap.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				BookingBean b = arr_booking.get(position);

				String book_id = b.getBooking_id();
				Log.i("BookingBean", book_id);
				Intent i1 = new Intent(BookingHistory.this,
						BookingDetails.class);
				i1.putExtra("booking_id", book_id);
				startActivity(i1);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class BookHistory extends AsyncTask<String, String, String> {
		ProgressDialog prog;
		private Context mContext;
		UserFunction ufun;
		JSONObject json;

		public BookHistory(Context mcontext) {
			mContext = mcontext;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
			prog = new ProgressDialog(BookingHistory.this);
			prog.setMessage("Loading..");
			prog.setCancelable(false);
			prog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays "" when getHistory returns null; parseHistory then receives an empty string.
			String data = "";

			ufun = new UserFunction();

			String id = params[0];
			json = ufun.getHistory(id);
			if (json != null) {
				Log.i("BookHistory", "json is " + json);
				data = json.toString();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			arr_booking = JSONParser.parseHistory(BookingHistory.this, result);
			
			
			// Only a non-null parse result gets an adapter; otherwise the list keeps whatever
			// adapter it had, none on the first load.
			if (arr_booking != null) {
				CustomListAdapter adapter = new CustomListAdapter(
						BookingHistory.this, arr_booking);
				list.setAdapter(adapter);
			}
			// dismiss can throw if the activity's window has gone while loading, so the exception
			// is caught and only printed.
			try {
				prog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only back, starts FirstActivity with NEW_TASK and CLEAR_TASK, which
		// clears the task so FirstActivity is its only activity; the default key handling still
		// runs afterward.
		Intent i = new Intent(this, FirstActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		return super.onKeyDown(keyCode, event);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no default network, so both the null
		// check and isConnected must pass.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Offers only a Try Again button; pressing it closes the dialog and either starts the fetch
	 * or, if still offline, calls checkNet again for a fresh dialog.
	 */
	public void checkNet(String title, String message) {
		AlertDialog.Builder alertnet = new AlertDialog.Builder(this);
		alertnet.setTitle(title);
		alertnet.setMessage(message);

		alertnet.setPositiveButton("Try Again",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isNetworkAvailable()) {
							dialog.cancel();
							// Reuses the customer id read in onCreate, so the retry fetches the
							// same history as the first attempt would have.
							new BookHistory(BookingHistory.this).execute(id);
						} else {
							checkNet("Network Connection Error",
									"No Network Connection!");
						}
					}
				});

		AlertDialog alertdialog = alertnet.create();

		alertdialog.show();
	}
}
