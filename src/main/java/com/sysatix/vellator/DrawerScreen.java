/*
 * Base activity for the drawer screens. Subclasses call setDrawerContent from onCreate after
 * super.onCreate; it sets the layout, chooses the drawer menu and drawer_value from isGuest, and
 * wires the ActionBarDrawerToggle. onPostCreate, onConfigurationChanged and onOptionsItemSelected
 * forward to that toggle, so they rely on setDrawerContent having run first. A drawer click closes
 * the drawer and passes the row position and drawer_value to GlobalDataMap.selectPosition or
 * selectPositionDetails. isNetworkAvailable and checkNet give subclasses a connectivity check and
 * a retry dialog before their requests.
 */
package com.sysatix.vellator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vellator.web.GlobalDataMap;

/**
 * The action bar and navigation drawer that FirstActivity, Display, ChangePass, ContactUs and
 * Fares share, set up as in AboutUs. The drawer shows menu_list (value 1) when login details are
 * stored, else the guest menu that the screen names.
 */
public abstract class DrawerScreen extends AppCompatActivity {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	RelativeLayout leftRL;
	private ListView mDrawerList;
	/** 0 and 1 go to GlobalDataMap.selectPosition, 2 to selectPositionDetails. */
	int drawer_value;

	/** A guest has neither a stored username nor a stored password. */
	boolean isGuest() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Both keys must be empty; a stored username alone counts as logged in.
		return pref.getString(GlobalDataMap.SHARED_USERNAME, "").isEmpty()
				&& pref.getString(GlobalDataMap.SHARED_PASSWORD, "").isEmpty();
	}

	void setDrawerContent(int layout, int guestMenu, int guestValue) {
		setContentView(layout);
		ActionBar action = getSupportActionBar();
		action.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));

		String[] menuList;
		if (isGuest()) {
			menuList = getResources().getStringArray(guestMenu);
			// For example, Display passes list_details and 2, so a guest's drawer there routes
			// through selectPositionDetails, while FirstActivity, ChangePass and Fares pass
			// list_first and 0.
			drawer_value = guestValue;
		} else {
			menuList = getResources().getStringArray(R.array.menu_list);
			// Logged-in users see the same menu on every screen, always routed with value 1.
			drawer_value = 1;
		}

		mDrawerList = (ListView) findViewById(R.id.left_list);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawerlist_items, menuList));
		leftRL = (RelativeLayout) findViewById(R.id.leftDrawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
				R.string.drawer_close);
		// Lets the toggle animate the home indicator as the drawer opens and closes.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer is closed before routing, so it is shut even when the selection
				// starts another screen.
				mDrawerLayout.closeDrawer(leftRL);
				if (drawer_value == 2) {
					GlobalDataMap.selectPositionDetails(position, drawer_value, DrawerScreen.this);
				} else {
					GlobalDataMap.selectPosition(position, drawer_value, DrawerScreen.this);
				}
			}
		});

		action.setDisplayHomeAsUpEnabled(true);
		action.setHomeButtonEnabled(true);
		action.setDisplayShowHomeEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the indicator to the restored drawer state. mDrawerToggle is null unless
		// setDrawerContent ran in onCreate.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home-button taps to open and close the drawer; other items go to the
		// superclass, since no handler for the main menu is written here.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void checkNet(String title, String message) {
		AlertDialog.Builder alertnet = new AlertDialog.Builder(this);
		alertnet.setTitle(title);
		alertnet.setMessage(message);
		// The builder sets only this button, so "Try Again" is the single choice offered besides
		// Back.
		alertnet.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isNetworkAvailable()) {
					dialog.cancel();
				} else {
					// The tapped dialog closes on its own, so while the network stays down a new
					// dialog replaces it on each retry.
					checkNet("Network Connection Error", "No Network Connection!");
				}
			}
		});
		alertnet.create().show();
	}
}
