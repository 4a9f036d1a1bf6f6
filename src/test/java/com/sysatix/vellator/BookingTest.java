/*
 * Booking end to end. The splash fills the local database, FirstActivity fetches a fare and stores
 * the trip, Display books as a guest or a logged-in customer, and Result shows the booking, which
 * is then looked up in that customer's server history. The last test checks the refusals of
 * FirstActivity and Display for empty fields, unselected prompts and a bad mobile.
 */
package com.sysatix.vellator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellator.web.UserFunction;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Booking a vehicle: FirstActivity, Display and Result (job 6). */
public class BookingTest extends AppTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** After the splash: a 12 km trip in the Tata Ace, whose fare is 300 + 7 * 12.5. */
	static Display tripToDisplay() {
		// The splash runs first so that the local database holds the vehicles and services the
		// spinners list.
		StartTest.splash();
		FirstActivity first = open(FirstActivity.class);
		type(first, R.id.ed_src, "Kothrud");
		type(first, R.id.ed_dest, "Hadapsar");
		type(first, R.id.ed_dist, "12");
		type(first, R.id.ed_date, "2026-12-20");
		type(first, R.id.ed_time, "10:30");
		((Spinner) first.findViewById(R.id.sp_vehicle)).setSelection(3);
		((Spinner) first.findViewById(R.id.sp_service)).setSelection(2);
		click(first, R.id.btn_fare);
		// Display is opened from the intent that FirstActivity started, as Android would.
		return open(Display.class, nextStarted(Display.class));
	}

	static Result book(Display d, String mob, String loc) {
		type(d, R.id.ed_det_mob, mob);
		type(d, R.id.ed_det_extloc, loc);
		click(d, R.id.btn_book);
		return open(Result.class, nextStarted(Result.class));
	}

	static boolean inHistory(String customerId, String bookingId) {
		// Matches on each entry's "Id" and returns true at the first match.
		JSONArray list = new UserFunction().getHistory(customerId).optJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString("Id").equals(bookingId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void guestBooksAndResultShowsTheStandInsBooking() {
		Display d = tripToDisplay();
		// 300 + 7 * 12.5 = 300 + 87.5 = 387.5, stored as text.
		assertEquals("387.5", prefs().getString("SharedCost", ""));
		assertEquals("Tata Ace", prefs().getString("SharedVehicleType", ""));
		assertEquals("House Shifting", prefs().getString("SharedService", ""));
		assertEquals("Kothrud", text(d, R.id.txt_det_src));
		assertEquals("387.5 Rs", text(d, R.id.txt_det_cost));

		String mob = newMobile();
		type(d, R.id.ed_det_name, "Guest Gupta");
		Result r = book(d, mob, "Gate 2");
		// The displayed id has one leading character before the id itself, which substring(1)
		// drops.
		String bookingId = text(r, R.id.txt_res_booking_id).substring(1);
		assertEquals("Guest Gupta", text(r, R.id.txt_res_stcustname));
		assertEquals("387.5 Rs", text(r, R.id.txt_res_stcost));
		assertEquals("Hadapsar", text(r, R.id.txt_res_dest));
		assertEquals("2026-12-20 10:30", text(r, R.id.txt_res_stdepttime));
		// register.php gives the guest's customer back for the same mobile
		String customerId = new UserFunction().setCust(mob, "Guest Gupta").optString("customer_id");
		assertTrue(inHistory(customerId, bookingId));

		click(r, R.id.btn_submit);
		nextStarted(FirstActivity.class);
		// Both Submit and Back lead to FirstActivity, and afterwards the trip keys are gone from
		// preferences.
		r.onBackPressed();
		nextStarted(FirstActivity.class);
		assertFalse(prefs().contains("SharedSource"));
		assertFalse(prefs().contains("SharedCost"));
	}

	@Test
	public void customerBooksUnderStoredIdAndResultShowsStoredName() {
		String[] customer = loggedInCustomer("Meera Joshi");
		Display d = tripToDisplay();
		// Name and mobile are prefilled from the profile that login stored.
		assertEquals("Meera Joshi", text(d, R.id.ed_det_name));
		assertEquals(customer[0], text(d, R.id.ed_det_mob));
		// a logged-in customer's drawer is the session menu
		assertEquals(8, ((ListView) d.findViewById(R.id.left_list)).getCount());

		// The typed name differs, yet Result shows the stored name.
		type(d, R.id.ed_det_name, "Someone Else");
		Result r = book(d, customer[0], "Flat 4");
		assertEquals("Meera Joshi", text(r, R.id.txt_res_stcustname));
		assertTrue(inHistory(customer[1], text(r, R.id.txt_res_booking_id).substring(1)));
	}

	@Test
	public void formsRefuseEmptyFieldsPromptsAndBadMobile() {
		FirstActivity first = open(FirstActivity.class);
		type(first, R.id.ed_src, "Kothrud");
		click(first, R.id.btn_fare);
		assertEquals("Required", error(first, R.id.ed_dest));

		type(first, R.id.ed_dest, "Aundh");
		type(first, R.id.ed_dist, "4");
		type(first, R.id.ed_date, "2026-12-20");
		type(first, R.id.ed_time, "09:00");
		click(first, R.id.btn_fare);
		assertEquals("Please Select Vehicle", ShadowToast.getTextOfLatestToast());

		// Opened without a trip, so each refusal below happens before any request.
		Display d = open(Display.class);
		click(d, R.id.btn_book);
		assertEquals("Required", error(d, R.id.ed_det_name));
		type(d, R.id.ed_det_name, "Guest Gupta");
		// A 10-digit number beginning with 5 is refused by Validator.
		type(d, R.id.ed_det_mob, "5123456789");
		click(d, R.id.btn_book);
		assertEquals("Invalid Mobile No.", error(d, R.id.ed_det_mob));
		type(d, R.id.ed_det_mob, newMobile());
		click(d, R.id.btn_book);
		assertEquals("Required", error(d, R.id.ed_det_extloc));
		// Every check failed, so no activity was started.
		assertEquals(null, org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
	}
}
