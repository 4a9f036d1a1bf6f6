/*
 * Shows a fixed HTML "about" page in a WebView beside a navigation drawer whose items depend on
 * whether login values are stored. onCreate fills the WebView and reads default SharedPreferences
 * to pick one of two string-array menus. It records that choice in drawer_status and wires the
 * drawer toggle and item clicks, which pass the position and that flag to
 * GlobalDataMap.selectPosition. onPostCreate, onConfigurationChanged and onOptionsItemSelected
 * keep the toggle in step with the drawer. Back leaves for FirstActivity.
 */
package com.sysatix.vellator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vellator.bean.BookingBean;
import com.vellator.web.GlobalDataMap;

import java.util.ArrayList;

public class AboutUs extends AppCompatActivity {

	ArrayList<BookingBean> arr_booking;
	/**
	 * Format template whose single %s receives myData with one space on each side; the result is
	 * the HTML given to loadData.
	 */
	String htmlText = " %s ";
	/**
	 * Justified HTML paragraphs for the page body. It goes into String.format as an argument, not
	 * as the format string, so the % in its text is copied literally.
	 */
	String myData = "<p style='text-align:justify;'>Hire Lorry is an aggregator of goods carrier vehicles in Pune. VellaTor provides an online service which connects drivers and end users who want to hire a truck / lorry / pickup for transportation. These drivers are thoroughly verified by VellaTor and legally authorized by government transport authorities to provide logistic transportation. These drivers are independent and they are either having their own goods carrier or work for an operator who owns multiple carriers.</p><p style='text-align:justify;'>The role of VellaTor is an intermediary. VellaTor's website and mobile application is in the nature of an online marketplace where end users browse to hire a goods carrier. VellaTor provides varied 3 and 4 wheeler fleet of tempo, trucks, lorries, pickups etc. such as Piaggio's Ape / Porter, Tata's Ace / 407 / 709, Mahindra's Champion / Maxximo / Pickup, Ashok Leyland'8s Dost / Partner and many more 7 feet, 14 feet, 17 feet, 19 feet freighters.<br><br>Currently intra-city logistic business is very much unorganized and unregulated. There is no transparency of fare e.g. end customer faces varied cost of transportation along the same route, has to do lot of bargain, sudden hike in fare during rainy or festive seasons. Other side vehicle owners have roughly 35-45% of vehicle utilization and so the less income after investing good amount of money. Keeping all problems in mind, VellaTor provides organized platform with transparent and economical fare to end users. By providing large pool of customers we increase utilization rate and income of drivers. VellaTor committed to provide fast, secure, reliable and hassle free intra-city logistic service to customers. VellaTor mantra is \"Don't Worry Hire Lorry\".</p>";
	private String[] menuList;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	RelativeLayout leftRL;
	/**
	 * "0" when both stored credentials are empty and the short list_first menu is shown, "1"
	 * otherwise; the drawer click listener reads it to tell GlobalDataMap which menu the position
	 * belongs to.
	 */
	String drawer_status;
	private ListView mDrawerList;
	ListView list;
	WebView wb;

	String mob, pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_us);
		final ActionBar action = getSupportActionBar();
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.header));

		wb = (WebView) findViewById(R.id.wb_about_us);

		// wb must already be bound above, or this throws; the page is passed as inline data with a
		// text/html type and utf-8 encoding.
		wb.loadData(String.format(htmlText, myData), "text/html", "utf-8");

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Both lookups default to "", so a missing key counts as logged out and isEmpty below
		// never meets null.
		mob = pref.getString("SharedUsername", "");
		pass = pref.getString("SharedPassword", "");

		// Only when both values are empty is the short menu used; for example mob "" with pass "x"
		// still gives menu_list and status "1".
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

		// Both titles start as the activity title, so opening and closing the drawer currently set
		// the same text.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.about_drawer_layout);
		// Each drawer callback resets the action bar title and calls invalidateOptionsMenu, which
		// makes the system rebuild the options menu through onCreateOptionsMenu.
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
				// Closes the drawer panel, leftRL, before the selection is handed on.
				mDrawerLayout.closeDrawer(leftRL);

				// 0 is for the list_first menu and 1 for menu_list. This matches the array the
				// adapter was built from, so position is read against the menu the user actually
				// saw.
				if (drawer_status.equalsIgnoreCase("0")) {
					GlobalDataMap.selectPosition(position, 0, AboutUs.this);
				} else {
					GlobalDataMap.selectPosition(position, 1, AboutUs.this);
				}

			}
		});

		// Shows the home icon that the toggle draws; taps on it reach onOptionsItemSelected, where
		// the toggle opens or closes the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate's state restore, so the toggle icon matches whether the drawer is
		// actually open.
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

	
	/**
	 * Runs the default back handling, then opens FirstActivity and finishes this screen so it is
	 * not left beneath it.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(AboutUs.this, FirstActivity.class);
		startActivity(i);
		finish();
	}

}
