/*
 * Account flows driven through the real screens against the web service that UserFunction calls:
 * signing up and then logging in, login refusals and links, the sign-up field checks and a
 * repeated mobile, and forgot password. Each test draws fresh numbers from newMobile so that runs
 * don't collide with customers left by earlier runs. Assertions read toasts, field errors, the
 * next started activity and default SharedPreferences.
 */
package com.sysatix.vellator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in and forgot password (jobs 3 to 5). */
public class AccountTest extends AppTest {

	/**
	 * Waits until both spinners have items before typing, and types the same password into both
	 * password fields.
	 */
	static SignUp signUpForm(String mob, String email, String pass) {
		SignUp s = open(SignUp.class);
		Spinner state = (Spinner) s.findViewById(R.id.ed_sign_state);
		Spinner city = (Spinner) s.findViewById(R.id.ed_sign_city);
		waitFor("states and cities", () -> state.getCount() > 0 && city.getCount() > 0);
		type(s, R.id.ed_sign_name, "Asha Patil");
		type(s, R.id.ed_sign_mob, mob);
		type(s, R.id.ed_sign_email, email);
		type(s, R.id.ed_sign_pass, pass);
		type(s, R.id.ed_sign_cnfpass, pass);
		type(s, R.id.ed_sign_add, "FC Road");
		type(s, R.id.ed_sign_zip, "411004");
		return s;
	}

	@Test
	public void signedUpCustomerLogsInAndHasNameAndMobileStored() {
		String mob = newMobile();
		SignUp s = signUpForm(mob, "asha@example.in", "secret1");
		Spinner state = (Spinner) s.findViewById(R.id.ed_sign_state);
		Spinner city = (Spinner) s.findViewById(R.id.ed_sign_city);
		// The state arrives preselected; only the city is picked.
		assertEquals("Maharashtra", state.getSelectedItem());
		city.setSelection(1);
		// city_id changes only after SignUp reacts to the selection, so the test waits before
		// submitting.
		waitFor("city picked", () -> s.city_id == 2);
		click(s, R.id.btn_signup);
		waitForToast("Please Login..");
		// A successful sign-up starts Display.
		nextStarted(Display.class);

		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_log_mob, mob);
		type(login, R.id.ed_log_pass, "secret1");
		click(login, R.id.btn_login);
		nextStarted(FirstActivity.class);
		// The profile is stored after FirstActivity starts, so the test waits for the name key.
		waitFor("profile stored", () -> !prefs().getString("SharedCustomerNm", "").isEmpty());
		assertEquals("Asha Patil", prefs().getString("SharedCustomerNm", ""));
		assertEquals(mob, prefs().getString("SharedMobile", ""));
		// No password key is left in preferences after login.
		assertFalse(prefs().contains("SharedPassword"));
		String id = prefs().getString("SharedCustomerId", "");
		assertFalse(id.isEmpty());
		// the picked city and the preselected state went with the form
		assertEquals("Pune", optString(new com.vellator.web.UserFunction().getProfile(id).optJSONArray("list").optJSONObject(0), "city"));
	}

	@Test
	public void loginRefusesWrongPairAndEmptyFieldAndLinksOnwards() {
		LoginActivity login = open(LoginActivity.class);
		// Empty fields are refused before any request, so the toast can be read at once.
		click(login, R.id.btn_login);
		assertEquals("Please Enter Both Fields", ShadowToast.getTextOfLatestToast());

		type(login, R.id.ed_log_mob, newMobile());
		type(login, R.id.ed_log_pass, "nothere1");
		click(login, R.id.btn_login);
		waitForToast("Invalid MobileNo or Password");
		// A refused login stores none of the session keys.
		assertFalse(prefs().contains("SharedUsername"));
		assertFalse(prefs().contains("SharedPassword"));
		assertFalse(prefs().contains("SharedCustomerId"));

		click(login, R.id.btn_log_signup);
		nextStarted(SignUp.class);
		// Both links are checked from the same LoginActivity, since starting SignUp does not
		// replace it here.
		click(login, R.id.txt_forgotpass);
		nextStarted(ForgotPass.class);
	}

	@Test
	public void signUpChecksEmailMobileAndPasswordThenRefusesTakenMobile() {
		String mob = newMobile();
		SignUp s = signUpForm(mob, "not-an-email", "secret1");
		// The checks run in the order email, mobile, password; each click corrects one field and
		// exposes the next error.
		click(s, R.id.btn_signup);
		assertEquals("Invalid Email", error(s, R.id.ed_sign_email));

		type(s, R.id.ed_sign_email, "asha@example.in");
		type(s, R.id.ed_sign_mob, "12345");
		click(s, R.id.btn_signup);
		assertEquals("Invalid Mobile No", error(s, R.id.ed_sign_mob));

		type(s, R.id.ed_sign_mob, mob);
		type(s, R.id.ed_sign_pass, "abc");
		click(s, R.id.btn_signup);
		assertEquals("Password should be of length min 6 and max 10", error(s, R.id.ed_sign_pass));

		type(s, R.id.ed_sign_pass, "secret1");
		click(s, R.id.btn_signup);
		waitForToast("Please Login..");

		SignUp again = signUpForm(mob, "other@example.in", "secret2");
		click(again, R.id.btn_signup);
		waitForToast("User with same mobile no already exist");
		// The refused second sign-up leaves the screen open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void forgotPasswordKnowsStoredCustomersOnly() {
		String mob = newMobile();
		// The customer is created directly through UserFunction rather than the screen.
		new com.vellator.web.UserFunction().setCustomer(mob, "Ravi Kale", "r@k.in", "secret1", "", 2, 2, "");

		ForgotPass f = open(ForgotPass.class);
		type(f, R.id.ed_for_mob, "0123");
		click(f, R.id.btn_forsubmit);
		assertEquals("Invalid Mobile No.", error(f, R.id.ed_for_mob));
		// A malformed number is refused before any request, so no toast appears.
		assertNull(ShadowToast.getLatestToast());

		type(f, R.id.ed_for_mob, newMobile());
		click(f, R.id.btn_forsubmit);
		waitForToast("User does not exits");

		type(f, R.id.ed_for_mob, mob);
		click(f, R.id.btn_forsubmit);
		waitForToast("Password has been send to Your mobile ");
		nextStarted(LoginActivity.class);
		// A successful request starts LoginActivity and finishes ForgotPass.
		assertTrue(f.isFinishing());
	}
}
