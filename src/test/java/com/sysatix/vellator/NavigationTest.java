/*
 * Drives the app's left drawer menu and the screens it leads to, under Robolectric. pick clicks
 * one drawer row and returns the Intent that click started, or null if it started nothing. opens
 * uses pick to check, row by row, which screen each row opens. The tests cover the guest and
 * signed-in menus, the Logout confirmation, the Fares list and the Contact Us and About Us text.
 * They share the app's preferences, read through prefs(), and the shadow application's queue of
 * started activities, which each pick takes one entry from.
 */
package com.sysatix.vellator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drawer navigation, About Us, Contact Us, Fares and log out (jobs 11 to 13). */
public class NavigationTest extends AppTest {

	/**
	 * getNextStartedActivity removes the Intent it returns, so each pick sees only what its own
	 * click started. It gives null for a row that opens a dialog instead of a screen.
	 */
	static Intent pick(Activity a, int row) {
		ListView menu = (ListView) a.findViewById(R.id.left_list);
		clickRow(menu, row);
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The drawer's rows, but a last Logout row, open the screens in this order. */
	static void opens(Activity a, Class<?>... screens) {
		ListView menu = (ListView) a.findViewById(R.id.left_list);
		// A last row labelled "Logout" is counted but never clicked, because it shows a dialog and
		// starts no activity.
		boolean logout = "Logout".equals(menu.getItemAtPosition(menu.getCount() - 1));
		// The expected screens, plus one when there is a Logout row, must match the row count. An
		// extra or missing row therefore fails before any click.
		assertEquals(screens.length + (logout ? 1 : 0), menu.getCount());
		for (int row = 0; row < screens.length; row++) {
			// The row's label is the assertion message, so a failure names the row that opened the
			// wrong screen.
			assertEquals(menu.getItemAtPosition(row).toString(), screens[row].getName(),
					pick(a, row).getComponent().getClassName());
		}
	}

	@Test
	public void everyRowOfEveryMenuOpensItsScreen() {
		// The About Us drawer has five rows, all of them screens.
		opens(open(AboutUs.class), FirstActivity.class, LoginActivity.class, AboutUs.class, ContactUs.class, Fares.class);
		Display guest = open(Display.class);
		opens(guest, FirstActivity.class, LoginActivity.class);
		// The guest's second row opens LoginActivity with the extra "statusdet" set to "2".
		assertEquals("2", pick(guest, 1).getStringExtra("statusdet"));

		// Stored login details switch FirstActivity to the longer menu: seven screens, then Logout
		// as row 7.
		prefs().edit().putString("SharedUsername", "9123456780").putString("SharedPassword", "secret1").commit();
		FirstActivity first = open(FirstActivity.class);
		opens(first, FirstActivity.class, ProfileDisplay.class, ChangePass.class, BookingHistory.class, AboutUs.class,
				ContactUs.class, Fares.class);
	}

	@Test
	public void logoutAsksThenClearsTheSessionOnlyOnYes() {
		loggedInCustomer("Lata Roy");
		FirstActivity first = open(FirstActivity.class);
		// Row 7 is the Logout row, so pick returns null, and only a confirmation dialog appears.
		assertNull(pick(first, 7));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure You want to Logout?", shadowOf(ask).getMessage());
		// Answering No must leave the session in place, so the customer id is still stored.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(prefs().contains("SharedCustomerId"));

		// A second pick shows a new dialog, and getLatestDialog returns that newer one.
		pick(first, 7);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes starts FirstActivity again, shows a toast and empties every stored preference.
		Intent home = nextStarted(FirstActivity.class);
		assertEquals("Successfully Logout", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getAll().isEmpty());
		// With the preferences empty, the reopened FirstActivity shows the five-row menu.
		assertEquals(5, ((ListView) open(FirstActivity.class, home).findViewById(R.id.left_list)).getCount());
	}

	@Test
	public void faresShowEachStoredVehicleWithItsRatesUnrounded() {
		// The online splash runs first, so the vehicle list is stored before Fares reads it.
		StartTest.splash();
		Fares f = open(Fares.class);
		ExpandableListView list = (ExpandableListView) f.findViewById(R.id.exp_fares);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Group 2 is the third vehicle in stored order. StartTest expects that order to be Piaggio
		// Ape, Tata 407, Tata Ace.
		int ace = 2;
		View group = list.getExpandableListAdapter().getGroupView(ace, false, null, list);
		assertEquals("Tata Ace", ((TextView) group.findViewById(R.id.txt_grp_vehinm)).getText().toString());
		// expandGroup returns true only when the group was collapsed before the call.
		assertTrue(list.expandGroup(ace));
		View rates = list.getExpandableListAdapter().getChildView(ace, 0, true, null, list);
		// The rates keep their decimal form: 12.5 is not rounded, and 300 shows as 300.0.
		assertEquals("Rs.12.5", ((TextView) rates.findViewById(R.id.txt_stkm_price)).getText().toString());
		assertEquals("Rs.300.0", ((TextView) rates.findViewById(R.id.txt_stbase_fare)).getText().toString());
		assertEquals("5 Km", ((TextView) rates.findViewById(R.id.txt_stbase_dist)).getText().toString());
		assertEquals("750 Kg", ((TextView) rates.findViewById(R.id.txt_stmax_cap)).getText().toString());
	}

	@Test
	public void contactUsAndAboutUsShowTheirText() {
		ContactUs c = open(ContactUs.class);
		// The shown number must equal the contact_no string resource.
		assertEquals(app().getString(R.string.contact_no), ((TextView) c.findViewById(R.id.txt_contact)).getText().toString());
		AboutUs a = open(AboutUs.class);
		// getLastLoadData returns the HTML that the screen handed to loadData.
		String html = shadowOf((WebView) a.findViewById(R.id.wb_about_us)).getLastLoadData().data;
		assertTrue(html.contains("aggregator of goods carrier vehicles"));
	}
}
