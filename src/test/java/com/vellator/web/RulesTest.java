/*
 * Unit checks on Validator's result codes and on JSONParser's parsing and posting, with no screen
 * involved. A null context is passed throughout, so these calls must work without one.
 * failedRequestGivesNoEarlierReply needs the web service reachable at UserFunction.URL_SERVICE.
 */
package com.vellator.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vellator.bean.BookingBean;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks and parsing rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void mobileAndPasswordRules() {
		// Ten digits starting with 7 pass. An empty entry, eleven digits, a leading 0 and a
		// leading 6 each give their own code.
		assertEquals(Validator.VALID, Validator.validatePhoneNumber(null, "7000000000"));
		assertEquals(Validator.INVALID_ENTRY, Validator.validatePhoneNumber(null, ""));
		assertEquals(Validator.INVALID_LENGTH, Validator.validatePhoneNumber(null, "98765432101"));
		assertEquals(Validator.INVALID_STARTS_WITH_ZERO, Validator.validatePhoneNumber(null, "0987654321"));
		assertEquals(Validator.INVALID, Validator.validatePhoneNumber(null, "6987654321"));

		// Six and ten characters both pass and eleven fails, so the length range is six to ten
		// inclusive. An empty password gives the entry code instead.
		assertEquals(Validator.VALID, Validator.validatePassword(null, "abcdef", ""));
		assertEquals(Validator.VALID, Validator.validatePassword(null, "abcdefghij", ""));
		assertEquals(Validator.INVALID_LENGTH_SIX, Validator.validatePassword(null, "abcdefghijk", ""));
		assertEquals(Validator.INVALID_ENTRY_PASS, Validator.validatePassword(null, "", ""));
	}

	@Test
	public void parsersTellFailureEmptinessAndReformatDates() {
		// A failed status gives null, but empty text gives an empty list, so callers can tell
		// failure apart from no data.
		assertNull(JSONParser.parseVehicles(null, "{\"status\":\"failed\"}"));
		assertEquals(0, JSONParser.parseVehicles(null, "").size());

		// An empty successful history still yields one placeholder row, while the details parser
		// returns null for the same reply.
		ArrayList<BookingBean> none = JSONParser.parseHistory(null, "{\"status\":\"success\",\"list\":[]}");
		assertEquals("No Record Found..", none.get(0).getBooking_id());
		assertNull(JSONParser.parseHistoryDetails(null, "{\"status\":\"success\",\"list\":[]}"));

		// "2026-12-18 09:05:00" is reformatted to day/month/year with the time kept. The date-only
		// delivery time "2026-12-20" gives a null delivery date.
		BookingBean b = JSONParser.parseHistoryDetails(null, "{\"status\":\"success\",\"list\":[{\"Id\":\"4\","
				+ "\"Booking_Time\":\"2026-12-18 09:05:00\",\"Delivery_Time\":\"2026-12-20\"}]}").get(0);
		assertEquals("18/12/2026 09:05:00", b.getBooking_date());
		assertNull(b.getDelivery_date());
	}

	@Test
	public void failedRequestGivesNoEarlierReply() {
		JSONParser parser = new JSONParser();
		ArrayList<NameValuePair> none = new ArrayList<NameValuePair>();
		// A successful post is followed by a failing one, which must return null and not the
		// earlier reply.
		assertEquals("success", parser.getJSONFromUrlPost(UserFunction.URL_SERVICE, none).optString("status"));
		assertNull(parser.getJSONFromUrlPost("http://localhost:1/servicetype.php", none));
	}
}
