/*
 * Checks the launcher screen. An online start stores the vehicle and service lists in the local
 * database and opens FirstActivity, whose spinners show them. A later start whose fetches fail
 * leaves the stored lists as they were. A new database accepts a row at once. An offline start
 * shows a contact number that dials when tapped. splash is also used by NavigationTest to prepare
 * the stored lists.
 */
package com.sysatix.vellator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellator.database.DatabaseHandler;
import com.vellator.web.UserFunction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	/** Starts the launcher online and waits until its tasks have stored the stand-in's lists. */
	static void splash() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		nextStarted(FirstActivity.class);
	}

	@Test
	public void onlineStartStoresVehiclesAndServicesAndOpensFirstActivity() {
		splash();
		DatabaseHandler db = new DatabaseHandler(app()).open();
		// SQLite reads both tables in name order (their UNIQUE index)
		List<String> vehicles = Arrays.asList("Select Vehicle", "Piaggio Ape", "Tata 407", "Tata Ace");
		// Each list begins with a prompt entry, "Select Vehicle" or "Select Service", ahead of the
		// stored names.
		List<String> services = Arrays.asList("Select Service", "Goods Transport", "House Shifting", "Office Shifting");
		assertEquals(vehicles, db.getVehiclesnames());
		// Services are compared as sets, so their order is not checked; vehicles are compared in
		// order.
		assertEquals(new HashSet<>(services), new HashSet<>(db.getService()));
		db.close();

		FirstActivity first = open(FirstActivity.class);
		Spinner vehicle = (Spinner) first.findViewById(R.id.sp_vehicle);
		Spinner service = (Spinner) first.findViewById(R.id.sp_service);
		// The spinner counts include the prompt entry, so position 3 is the third stored vehicle,
		// Tata Ace.
		assertEquals(vehicles.size(), vehicle.getCount());
		assertEquals("Tata Ace", vehicle.getItemAtPosition(3));
		assertEquals(services.size(), service.getCount());
		assertEquals("Select Service", service.getItemAtPosition(0));

		// a start whose fetches fail keeps the stored lists
		String[] urls = { UserFunction.URL_VEHICLE, UserFunction.URL_SERVICE };
		// Both static URLs point at port 1 on localhost so that both fetches fail. The finally
		// block restores them for the other tests.
		UserFunction.URL_VEHICLE = UserFunction.URL_SERVICE = "http://localhost:1/";
		try {
			splash();
		} finally {
			UserFunction.URL_VEHICLE = urls[0];
			UserFunction.URL_SERVICE = urls[1];
		}
		// The same handler is reopened after close to read the lists again.
		db.open();
		assertEquals(vehicles, db.getVehiclesnames());
		assertEquals(new HashSet<>(services), new HashSet<>(db.getService()));
		db.close();
	}

	@Test
	public void newDatabaseTakesRowsAtOnce() {
		DatabaseHandler db = new DatabaseHandler(app()).open();
		db.addService("Goods Transport");
		// On a new database the list holds only the added row, with no "Select Service" prompt
		// before it.
		assertEquals(Arrays.asList("Goods Transport"), db.getService());
		db.close();
	}

	@Test
	public void offlineStartShowsNumberThatATapDials() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network sends the splash screen down its offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		TextView no = (TextView) splash.findViewById(R.id.no);
		no.performClick();
		Intent dial = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial Intent's data is "tel:" followed by the shown number.
		assertEquals("tel:" + no.getText(), dial.getData().toString());
		assertEquals(app().getString(R.string.contact_no), no.getText().toString());
	}
}
