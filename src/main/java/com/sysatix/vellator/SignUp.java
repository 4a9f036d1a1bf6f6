/*
 * Registration screen: onCreate binds the views and starts two background fetches that fill the
 * state and city spinners. Those fetches also build name-to-id maps, which the selection listeners
 * use to store the chosen city_id and state_id. Pressing the sign-up button checks connectivity
 * and validates the fields in a fixed order. Only when every check passes does it start
 * SignupAction, which sends the form with the stored ids to the server. A reply whose "insert"
 * value is "1" opens Display and closes this screen, and other replies show a message; Back
 * returns to FirstActivity in a fresh task.
 */
package com.sysatix.vellator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.vellator.bean.CityBean;
import com.vellator.bean.StateBean;
import com.vellator.web.JSONParser;
import com.vellator.web.UserFunction;
import com.vellator.web.Validator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Activity {

	EditText mMobile_no, mPassword, mConPass, mName, mEmail, mZip, mAdd;
	Button mSignup;
	String tag = "SignUp";
	Spinner mCity, mState;
	String city, state;
	/**
	 * Ids of the current spinner selections, sent with the registration; they stay 0 until a
	 * selection listener sets them, since only the listeners write them.
	 */
	int city_id, state_id;
	/**
	 * Filled by GetCity and GetState from the server lists, mapping each displayed name to its id;
	 * if a name appears twice, the later entry's id wins because put overwrites.
	 */
	HashMap<String, Integer> mapcity = new HashMap<String, Integer>();
	HashMap<String, Integer> mapstate = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		init();
		// The two fetches run independently, so either spinner may be filled first; nothing here
		// depends on which finishes first.
		new GetState().execute("");
		new GetCity().execute("");

		mCity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				city = mCity.getSelectedItem().toString();
				// The lookup by displayed name works because GetCity built the spinner items and
				// the map entries from the same list of beans.
				city_id = mapcity.get(city);
				Log.i("Sign city", city + " " + city_id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mState.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				state = mState.getSelectedItem().toString();
				// Same name-to-id lookup as for cities, here against the entries GetState put in
				// mapstate.
				state_id = mapstate.get(state);
				Log.i("Sign state", state);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		mSignup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Connectivity is checked before any field is read; with no network a retry dialog
				// is shown and nothing is sent.
				if (isNetworkAvailable()) {

					String mb, pass, cnfpass, name, email, ad;

					mb = mMobile_no.getText().toString();
					pass = mPassword.getText().toString();
					cnfpass = mConPass.getText().toString();
					name = mName.getText().toString();
					email = mEmail.getText().toString();
					ad = mAdd.getText().toString();

					int j = Validator.validatePhoneNumber(SignUp.this, mb);

					int i = Validator.validatePassword(SignUp.this, pass,
							cnfpass);

					boolean echeck = Validator.isValidMail(email);

					Log.i("Signup pass", i + " mob " + j + " email " + echeck);

					// Checks run email, then mobile, then password, and only the first failing
					// field gets an error. Validator returns VALID for a valid number or password.
					if (echeck) {
						if (j == Validator.VALID) {
							if (i == Validator.VALID) {
								// Emptiness is checked only after the format checks pass, and only
								// mobile, both passwords and name are required, so address and zip
								// may be left blank.
								if (!(mb.isEmpty() || pass.isEmpty()
										|| cnfpass.isEmpty() || name.isEmpty())) {
									// A mismatch shows a centred long toast and stops here, so no
									// request is made.
									if (cnfpass.equals(pass)) {
										// The argument order (mobile, password, name, email,
										// address) must match the params indexes read in
										// SignupAction.doInBackground.
										new SignupAction().execute(mb, pass,
												name, email, ad);
									} else {
										Toast toast = Toast
												.makeText(
														SignUp.this,
														"Password and confirm password not equal",
														Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} else {
									Toast toast = Toast
											.makeText(
													SignUp.this,
													"All Fields are required",
													Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}

							} else {
								mPassword
										.setError("Password should be of length min 6 and max 10");
							}

						} else {
							mMobile_no.setError("Invalid Mobile No");
						}
					} else {
						mEmail.setError("Invalid Email");
					}
				}

				else {
					checkNet("Network Connection Error",
							"No Network Connection!");
				}
			}
		});
	}

	/**
	 * Looks up each view from the signup layout; it must run after setContentView and before the
	 * listeners are attached in onCreate, which dereference these fields.
	 */
	public void init() {

		mMobile_no = (EditText) findViewById(R.id.ed_sign_mob);
		mPassword = (EditText) findViewById(R.id.ed_sign_pass);
		mConPass = (EditText) findViewById(R.id.ed_sign_cnfpass);
		mName = (EditText) findViewById(R.id.ed_sign_name);
		mEmail = (EditText) findViewById(R.id.ed_sign_email);
		mAdd = (EditText) findViewById(R.id.ed_sign_add);
		mSignup = (Button) findViewById(R.id.btn_signup);
		mCity = (Spinner) findViewById(R.id.ed_sign_city);
		mState = (Spinner) findViewById(R.id.ed_sign_state);
		mZip = (EditText) findViewById(R.id.ed_sign_zip);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A missing active network yields false rather than failing, as does one that exists but
		// is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Fetches the city list off the main thread, then on the main thread turns it into spinner
	 * items and mapcity entries.
	 */
	public class GetCity extends AsyncTask<String, String, String> {

		UserFunction uf;
		JSONObject json;
		ArrayList<CityBean> cities = new ArrayList<CityBean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// When the server gives no JSON this empty string is what onPostExecute hands to the
			// parser.
			String data = "";

			uf = new UserFunction();

			json = uf.getCity();

			if (json != null) {
				data = json.toString();
				Log.i(tag, "jjjj " + json);
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String in;
			int id;

			cities = JSONParser.parseCityBeans(SignUp.this, result);

			for (int i = 0; i < cities.size(); i++) {
				in = cities.get(i).getName();
				id = cities.get(i).getId();

				Log.i("Stringsssss", in + " " + id);
			}

			String[] str = new String[cities.size()];
			// Array and map are filled in one loop, so spinner item i and its map entry come from
			// the same bean; e.g. a bean with name X and id 7 becomes item i, and X maps to 7.
			for (int i = 0; i < cities.size(); i++) {
				mapcity.put(cities.get(i).getName(), cities.get(i).getId());
				str[i] = cities.get(i).getName();
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					SignUp.this, R.layout.spinner_items, R.id.txt_spinner_item,
					str);

			mCity.setAdapter(adapter);

		}

	}

	/**
	 * Same flow as GetCity for states, followed by moving the spinner to a default state name.
	 */
	public class GetState extends AsyncTask<String, String, String> {

		UserFunction uf;
		JSONObject json;
		ArrayList<StateBean> states = new ArrayList<StateBean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";

			uf = new UserFunction();

			json = uf.getState();

			if (json != null) {
				data = json.toString();
				Log.i(tag, "jjjj " + json);
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String in;

			states = JSONParser.parseState(SignUp.this, result);

			for (int i = 0; i < states.size(); i++) {
				in = states.get(i).getName();

				Log.i("Stringsssss", in);
			}

			String[] str = new String[states.size()];
			for (int i = 0; i < states.size(); i++) {
				mapstate.put(states.get(i).getName(), states.get(i).getId());
				str[i] = states.get(i).getName();
			}
			String defaultState = "Maharashtra";
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					SignUp.this, R.layout.spinner_items, R.id.txt_spinner_item,
					str);

			mState.setAdapter(adapter);
			
			if (!defaultState.equals(null)) {
			    // getPosition looks the default name up among the adapter's items, and the spinner
			    // is then moved to that position.
			    int spinnerPosition = adapter.getPosition(defaultState);
			    
			    //set the default according to value
			    mState.setSelection(spinnerPosition);            
			}

		}

	}

	/**
	 * Sends the registration in the background while a progress dialog covers the screen;
	 * onPostExecute interprets the server's reply.
	 */
	private class SignupAction extends AsyncTask<String, String, String> {

		UserFunction ufun;
		JSONObject json;
		ProgressDialog prog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			prog = new ProgressDialog(SignUp.this);
			prog.setMessage("Registering");
			// Not cancelable, so the user cannot close the dialog and press sign-up again while a
			// request is running.
			prog.setCancelable(false);
			prog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";

			ufun = new UserFunction();

			String strmb, strpass, strnm, strem, strad;

			strmb = params[0];
			strpass = params[1];
			strnm = params[2];
			strem = params[3];
			strad = params[4];

			// Zip is read from its field here instead of being passed in params; city_id and
			// state_id likewise hold whatever the spinner listeners last stored.
			String zip = mZip.getText().toString();

			json = ufun.setCustomer(strmb, strnm, strem, strpass, strad,
					city_id, state_id, zip);

			if (json != null) {
				Log.i(tag, "json not null " + json);

				data = json.toString();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			try {
				// An empty result, as produced when no JSON came back, makes this constructor
				// throw, and so does a missing "insert" key; both land in the server error toast.
				JSONObject ob = new JSONObject(result);
				String i = ob.getString("insert");

				// "1" counts as success; any other value is reported as an already registered
				// mobile number.
				if (i.equalsIgnoreCase("1")) {

					Toast.makeText(SignUp.this, "Please Login..",
							Toast.LENGTH_LONG).show();

					Intent i1 = new Intent(SignUp.this, Display.class);
					startActivity(i1);
					// Finishing removes sign-up from the back stack, so Back from Display does not
					// return to this form.
					finish();
				} else {

					Toast.makeText(SignUp.this,
							"User with same mobile no already exist",
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				Toast.makeText(SignUp.this, "Sorry Server Error!! Try later",
						Toast.LENGTH_LONG).show();
			}

			// This is kept in its own try so the dialog is dismissed even when the reply is empty
			// or not valid JSON.
			try {
				prog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The retry button re-checks connectivity: with a network it closes the dialog, otherwise it
	 * shows a new copy of this dialog, so it keeps reappearing until a connection exists.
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
						} else {
							checkNet("Network Connection Error",
									"No Network Connection!");
						}

					}
				});
		AlertDialog alertdialog = alertnet.create();
		alertdialog.show();
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen; FirstActivity is then started with NEW_TASK and CLEAR_TASK,
		// which clears the existing task so it becomes the only screen.
		super.onBackPressed();
		Intent registerActivityIntent = new Intent(SignUp.this,
				FirstActivity.class);
		registerActivityIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(registerActivityIntent);
	}

}
