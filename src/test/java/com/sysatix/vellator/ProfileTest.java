/*
 * Checks booking history, booking details, the profile view and edit form, and the password
 * change. Each test starts from a customer made by loggedInCustomer. Element 0 of the returned
 * array is the mobile number, which the profile shows and login uses. These screens fill their
 * views only after a fetch completes, so the tests poll with waitFor until a view holds the
 * expected value, rather than asserting at once. login signs in through LoginActivity and reports
 * either the toast or the screen that opened.
 */
package com.sysatix.vellator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellator.web.UserFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Booking history, profile, edit profile and change password (jobs 7 to 10). */
public class ProfileTest extends AppTest {

	/**
	 * Reads a TextView's current text, for use inside waitFor conditions.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsBookingsAndRowOpensItsDetails() {
		String[] c = loggedInCustomer("Kiran Rao");
		// The booking is made directly through UserFunction, not through the booking screens. Its
		// id is read from the booking_id field of the reply.
		String bookingId = new UserFunction().setBooking("Kiran Rao", c[1], "Baner", "Wakad", "8", "Tata 407", "2026-12-21 08:15",
				"Office Shifting", c[0], "Block C", "2026-12-18 09:00:00", "900").optString("booking_id");

		BookingHistory h = open(BookingHistory.class);
		ListView list = (ListView) h.findViewById(R.id.list_hist);
		// The adapter is set only once the history fetch has finished, so waiting for a non-null
		// adapter means the rows are ready.
		waitFor("history", () -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(bookingId, ((TextView) row.findViewById(R.id.txt_book_stid)).getText().toString());
		assertEquals("900", ((TextView) row.findViewById(R.id.txt_book_stcost)).getText().toString());
		// The booking time "2026-12-18 09:00:00" shows as the date alone, reordered to
		// day/month/year: 18/12/2026.
		assertEquals("18/12/2026", ((TextView) row.findViewById(R.id.txt_book_stdt)).getText().toString());

		clickRow(list, 0);
		// The Intent started by the row click is used to open BookingDetails, so the screen
		// receives what the click passed.
		BookingDetails d = open(BookingDetails.class, nextStarted(BookingDetails.class));
		// The details screen prefixes the booking id with "#".
		waitFor("details", () -> text(d, R.id.txt_his_booking_id).equals("#" + bookingId));
		assertEquals("Baner", text(d, R.id.txt_his_stsrc));
		// The distance "8" gains " km", the cost "900" gains " Rs", and the delivery time
		// "2026-12-21 08:15" reaches the screen as "21/12/2026 08:15:00".
		assertEquals("8 km", text(d, R.id.txt_his_stdist));
		assertEquals("900 Rs", text(d, R.id.txt_his_stdist_price));
		assertEquals("21/12/2026 08:15:00", text(d, R.id.txt_his_stdelidate));
		assertEquals("Block C", text(d, R.id.txt_his_stextloc));
		// OK on the details screen goes back to BookingHistory.
		click(d, R.id.his_btn_ok);
		nextStarted(BookingHistory.class);
	}

	@Test
	public void customerWithoutBookingsSeesNoRecordRow() {
		loggedInCustomer("Nila Shah");
		BookingHistory h = open(BookingHistory.class);
		ListView list = (ListView) h.findViewById(R.id.list_hist);
		waitFor("history", () -> list.getAdapter() != null);
		// With no bookings the list still has one row: a placeholder whose booking id is the "No
		// Record Found.." text, as RulesTest also expects from parseHistory.
		assertEquals(1, list.getCount());
		assertEquals("No Record Found..", ((com.vellator.bean.BookingBean) list.getItemAtPosition(0)).getBooking_id());
	}

	@Test
	public void profileShowsFieldsAndEditSavesNewOnes() {
		String[] c = loggedInCustomer("Dev Nair");
		ProfileDisplay p = open(ProfileDisplay.class);
		waitFor("profile", () -> text(p, R.id.p_stprf_name).equals("Dev Nair"));
		assertEquals(c[0], text(p, R.id.p_prf_stmob));
		assertEquals("Pune", text(p, R.id.p_prf_stcity));
		assertEquals("Maharashtra", text(p, R.id.p_prf_ststate));
		// Edit is an options-menu item, so it is clicked through the activity's shadow and not as
		// a view.
		org.robolectric.Shadows.shadowOf(p).clickMenuItem(R.id.btn_prf_edit);
		MyProfile m = open(MyProfile.class, nextStarted(MyProfile.class));
		waitFor("form filled", () -> text(m, R.id.ed_prf_stname).equals("Dev Nair"));
		Spinner city = (Spinner) m.findViewById(R.id.ed_prf_stcity);
		// The form's city spinner opens with the stored city already selected.
		assertEquals("Pune", city.getSelectedItem());

		String mob = newMobile();
		type(m, R.id.ed_prf_stemob, mob);
		type(m, R.id.ed_prf_stname, "Dev K Nair");
		// setSelection reaches the activity's listener later, so the test waits until the city id
		// field cid changes. Spinner position 2 gives cid 3, which the saved profile shows as
		// Nashik.
		city.setSelection(2);
		waitFor("city picked", () -> m.cid == 3);
		click(m, R.id.btn_edit);
		waitForToast("Your Profile has been Successfully Edited");
		// After the success toast the app starts ProfileDisplay, which fetches the profile again
		// and shows the new values.
		ProfileDisplay after = open(ProfileDisplay.class, nextStarted(ProfileDisplay.class));
		waitFor("new profile", () -> text(after, R.id.p_stprf_name).equals("Dev K Nair"));
		assertEquals(mob, text(after, R.id.p_prf_stmob));
		assertEquals("Nashik", text(after, R.id.p_prf_stcity));

		// OK on the profile screen leads to FirstActivity.
		click(after, R.id.btn_prf_ok);
		nextStarted(FirstActivity.class);
	}

	@Test
	public void editProfileRefusesEmptyNameAndBadMobile() {
		loggedInCustomer("Om Pai");
		MyProfile m = open(MyProfile.class);
		waitFor("form filled", () -> text(m, R.id.ed_prf_stname).equals("Om Pai"));
		// The checks run in order. An empty name gives "Required", the five-digit "98765" gives
		// "Invalid Mobile No.", and "om@pai" gives "Invalid Email". Each one stops the submit.
		type(m, R.id.ed_prf_stname, "");
		click(m, R.id.btn_edit);
		assertEquals("Required", error(m, R.id.ed_prf_stname));
		type(m, R.id.ed_prf_stname, "Om Pai");
		type(m, R.id.ed_prf_stemob, "98765");
		click(m, R.id.btn_edit);
		assertEquals("Invalid Mobile No.", error(m, R.id.ed_prf_stemob));
		type(m, R.id.ed_prf_stemob, newMobile());
		type(m, R.id.ed_prf_stemail, "om@pai");
		click(m, R.id.btn_edit);
		assertEquals("Invalid Email", error(m, R.id.ed_prf_stemail));
		// No activity was started, which confirms that none of the three invalid forms was sent.
		assertEquals(null, org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());

		// a failed update says so
		String url = UserFunction.URL_PROFILE_EDIT;
		// UserFunction.URL_PROFILE_EDIT is a static field, so the test points it at port 1 on
		// localhost, where no server is expected, to make the update fail. The finally block
		// restores it even when an assertion fails, so later tests are unaffected.
		UserFunction.URL_PROFILE_EDIT = "http://localhost:1/profile_edit.php";
		try {
			type(m, R.id.ed_prf_stemail, "om@pai.in");
			click(m, R.id.btn_edit);
			waitForToast("Sorry Server Error!! Try later");
		} finally {
			UserFunction.URL_PROFILE_EDIT = url;
		}
	}

	/**
	 * With no active network, each screen shows an alert dialog when it opens and loads no data.
	 */
	@Test
	public void screensOpenedOfflineFetchOnTryAgain() {
		loggedInCustomer("Ira Das");
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) app()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.shadows.ShadowConnectivityManager cm = org.robolectric.Shadows.shadowOf(manager);
		// The current network info is kept so the test can restore it before tapping try again.
		android.net.NetworkInfo online = manager.getActiveNetworkInfo();
		cm.setActiveNetworkInfo(null);
		java.util.List<android.app.AlertDialog> dialogs = new java.util.ArrayList<>();
		BookingHistory h = open(BookingHistory.class);
		// getLatestAlertDialog returns only the newest dialog, so each one is collected straight
		// after its screen opens.
		dialogs.add(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		ProfileDisplay p = open(ProfileDisplay.class);
		dialogs.add(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		MyProfile m = open(MyProfile.class);
		dialogs.add(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		// The network comes back before any positive button is pressed, so every retried fetch can
		// succeed and fill its screen.
		cm.setActiveNetworkInfo(online);
		for (android.app.AlertDialog d : dialogs) {
			d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		}
		ListView list = (ListView) h.findViewById(R.id.list_hist);
		waitFor("history", () -> list.getAdapter() != null);
		waitFor("profile", () -> text(p, R.id.p_stprf_name).equals("Ira Das"));
		waitFor("form filled", () -> text(m, R.id.ed_prf_stname).equals("Ira Das"));
	}

	/**
	 * Returns the toast text if the login attempt showed a toast, otherwise the short class name
	 * of the started screen, ".FirstActivity". Callers reset ShadowToast first so that an older
	 * toast is not taken as the answer.
	 */
	static String login(String mob, String pass) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_log_mob, mob);
		type(login, R.id.ed_log_pass, pass);
		click(login, R.id.btn_login);
		waitFor("login answer", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null
				|| ShadowToast.getLatestToast() != null);
		return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast()
				: nextStarted(FirstActivity.class).getComponent().getShortClassName();
	}

	@Test
	public void changedPasswordIsTheOnlyOneLoginTakes() {
		String[] c = loggedInCustomer("Tara Sen");
		ChangePass cp = open(ChangePass.class);
		type(cp, R.id.ed_new_pass, "abc");
		type(cp, R.id.ed_cnf_pass, "abc");
		click(cp, R.id.btn_change);
		// "abc" is three characters, below the allowed length of six to ten.
		assertEquals("Password should be of length min 6 and max 10", error(cp, R.id.ed_new_pass));
		type(cp, R.id.ed_new_pass, "newpass1");
		type(cp, R.id.ed_cnf_pass, "newpass2");
		click(cp, R.id.btn_change);
		// A mismatched confirmation is reported by a toast, not by an error on the field.
		assertEquals("Password and confirm password not equal", ShadowToast.getTextOfLatestToast());

		type(cp, R.id.ed_cnf_pass, "newpass1");
		click(cp, R.id.btn_change);
		waitForToast("Your Password has been Successfully Changed");
		nextStarted(FirstActivity.class);
		// After a successful change, the stored password is removed from the preferences.
		assertFalse(prefs().contains("SharedPassword"));

		ShadowToast.reset();
		// The old password "secret1" is now refused by the server.
		assertEquals("Invalid MobileNo or Password", login(c[0], "secret1"));
		ShadowToast.reset();
		assertEquals(".FirstActivity", login(c[0], "newpass1"));
		// A successful login stores a non-empty customer id.
		assertFalse(prefs().getString("SharedCustomerId", "").isEmpty());
	}
}
