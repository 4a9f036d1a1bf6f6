/*
 * Helpers for Robolectric tests: building activities, typing and clicking by view id, and loops
 * that idle the main looper until a condition holds or 30 seconds pass. The AsyncTasks make real
 * requests on their own threads, so tests poll for toasts, started activities and preference keys
 * rather than asserting at once.
 */
package com.sysatix.vellator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vellator.web.UserFunction;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as Android joins them, against the stand-in web service of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The start is 9000000000 plus the time modulo 900000000, giving 10-digit numbers that begin
	 * with 9 and differ between runs. For example, a remainder of 123456789 gives 9123456789, so
	 * the first newMobile returns 9123456790.
	 */
	static final AtomicLong MOBILES = new AtomicLong(9000000000L + System.currentTimeMillis() % 900000000L);

	/** A mobile number that no customer of the running stand-in has yet. */
	static String newMobile() {
		// AtomicLong keeps the numbers unique across tests in one JVM.
		return String.valueOf(MOBILES.incrementAndGet());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Runs the main looper until cond holds: AsyncTasks work on their own threads meanwhile. */
	static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs main-thread work that is waiting, such as onPostExecute, which only happens
			// when the looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a condition met on the last pass
			// still succeeds.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// The short sleep gives background threads time to advance between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the next activity started and checks that it is cls. */
	static Intent nextStarted(Class<? extends Activity> cls) {
		// peek does not consume the intent; get below removes it, so the next call sees the
		// following start.
		waitFor(cls.getSimpleName() + " started", () -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the screen that the intent starts, as Android does. */
	static <T extends Activity> T open(Class<T> cls, Intent i) {
		// setup() drives the activity through create, start, postCreate, resume and visible, so
		// onCreate and the drawer are set up as on a device.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static CharSequence error(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getError();
	}

	static void clickRow(ListView list, int position) {
		// Builds the row through the adapter, so no laid-out child views are needed;
		// performItemClick then fires the list's click listener.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** A customer created through signup.php, logged in through LoginActivity. */
	static String[] loggedInCustomer(String name) {
		String mob = newMobile();
		// An "insert" of "1" means the customer was created.
		assertEquals("1", optString(new UserFunction().setCustomer(mob, name, "a@b.in", "secret1", "MG Road", 2, 2, "411001"), "insert"));
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_log_mob, mob);
		type(login, R.id.ed_log_pass, "secret1");
		click(login, R.id.btn_login);
		nextStarted(FirstActivity.class);
		// The mobile key is stored after FirstActivity starts; returns the mobile and the stored
		// customer id, in that order.
		waitFor("profile stored", () -> !prefs().getString("SharedMobile", "").isEmpty());
		return new String[] { mob, prefs().getString("SharedCustomerId", "") };
	}

	static String optString(org.json.JSONObject json, String key) {
		// A null reply fails as an assertion rather than a NullPointerException.
		assertNotNull(json);
		return json.optString(key);
	}
}
