/*
 * Takes a new password typed twice, checks it with Validator and for equality, and, if a network
 * is up, sends it on a background thread through UserFunction.changepass together with the stored
 * customer id and username. The reply's "update" field decides the outcome. "1" shows a success
 * toast and restarts FirstActivity as the only task. Any other value, including an empty or
 * unparsable reply, shows a server error toast. The progress dialog opens before the request and
 * is dismissed after it, whatever the result.
 */
package com.sysatix.vellator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vellator.web.GlobalDataMap;
import com.vellator.web.UserFunction;
import com.vellator.web.Validator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in customer's password on the server.
 */
public class ChangePass extends DrawerScreen {
	EditText mpass, mcnfpass;
	Button mchange;
	String tag = "ChangePass";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDrawerContent(R.layout.changepass, R.array.list_first, 0);
		mpass = (EditText) findViewById(R.id.ed_new_pass);
		mcnfpass = (EditText) findViewById(R.id.ed_cnf_pass);
		mchange = (Button) findViewById(R.id.btn_change);

		mchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pass = mpass.getText().toString();
				String cnfpass = mcnfpass.getText().toString();
				// The error text is fixed here, whatever non-VALID code Validator returns. Because
				// this check runs first, the equality toast only appears for a password that
				// passes it.
				if (Validator.validatePassword(ChangePass.this, pass, cnfpass) != Validator.VALID) {
					mpass.setError("Password should be of length min 6 and max 10");
				} else if (!pass.equals(cnfpass)) {
					Toast.makeText(ChangePass.this, "Password and confirm password not equal",
							Toast.LENGTH_LONG).show();
				} else if (isNetworkAvailable()) {
					// Only the new password is passed; the customer id and username are read from
					// preferences inside doInBackground.
					new ChangeAction().execute(pass);
				} else {
					checkNet("Network Connection Error", "No Network Connection!");
				}
			}
		});
	}

	private class ChangeAction extends AsyncTask<String, String, String> {
		ProgressDialog prog;
		UserFunction ufun;
		SharedPreferences pref;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pref is set on the UI thread before doInBackground reads it.
			pref = PreferenceManager.getDefaultSharedPreferences(ChangePass.this);
			prog = new ProgressDialog(ChangePass.this);
			prog.setMessage("Loading..");
			prog.setCancelable(false);
			prog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";
			ufun = new UserFunction();
			// Missing keys send empty strings rather than failing here.
			JSONObject json = ufun.changepass(pref.getString(GlobalDataMap.SHARED_CUSTOMERID, ""),
					pref.getString(GlobalDataMap.SHARED_USERNAME, ""), params[0]);
			// A null reply leaves data empty, so the parse in onPostExecute fails, status stays ""
			// and the error toast shows.
			if (json != null) {
				Log.i(tag, "json not null " + json);
				data = json.toString();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String status = "";
			try {
				status = new JSONObject(result).getString("update");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// Wrapped so that a failing dismiss, for example once the window is gone, still
				// lets the toast below show.
				prog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equalsIgnoreCase("1")) {
				Toast.makeText(ChangePass.this, "Your Password has been Successfully Changed",
						Toast.LENGTH_LONG).show();
				Intent i = new Intent(ChangePass.this, FirstActivity.class);
				// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home screen
				// cannot return here.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			} else {
				Toast.makeText(ChangePass.this, "Sorry Server Error!! Try later", Toast.LENGTH_LONG).show();
			}
		}
	}
}
