/*
 * Signs a user in with mobile number and password. onClick checks that both fields are filled and
 * the network is up, stores the number under "SharedUsername", then runs LoginAction, which sends
 * both values as an HTTP GET and returns the first line of the reply. If the first space-separated
 * word of the reply is "Success", onPostExecute treats it as a login: it saves the second word as
 * "SharedCustomerId", starts GetProfile and opens FirstActivity. Any other reply removes the saved
 * credentials and shows a toast. The screen also links to ForgotPass and SignUp, and it finishes
 * itself whenever it is paused.
 */
package com.sysatix.vellator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginActivity extends Activity implements View.OnClickListener {
	EditText mMobile_no, mPassword;
	Button mLogin, msignup;
	String confirm_status;
	TextView forgot;
	String tag = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Defaults to "0"; an extras bundle replaces it with its "statusdet" value, which is null
		// if the bundle lacks that key.
		confirm_status = "0";
		init();
		mLogin.setOnClickListener(this);
		msignup.setOnClickListener(this);
		forgot.setOnClickListener(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			confirm_status = b.getString("statusdet");
			Log.i(tag, "comes from details " +confirm_status);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_forgotpass:
			Intent i1 = new Intent(LoginActivity.this, ForgotPass.class);
			startActivity(i1);
			break;

		case R.id.btn_login:
			String mb = mMobile_no.getText().toString();
			String pass = mPassword.getText().toString();
			// Empty means zero characters only, so a field holding just spaces passes this check.
			if (mb.isEmpty() || pass.isEmpty()) {
				Toast toast = Toast.makeText(LoginActivity.this,
						"Please Enter Both Fields", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (isNetworkAvailable()) {
					SharedPreferences setting = PreferenceManager
							.getDefaultSharedPreferences(LoginActivity.this);
					SharedPreferences.Editor edit = setting.edit();
					// The number is saved before the reply arrives; a failed login removes it
					// again in onPostExecute.
					edit.putString("SharedUsername", mb);
					edit.commit();
					new LoginAction().execute(mb, pass);
				} else {
					checkNet("Network Connection Error", "No Network Connection!");
				}
			}
			break;
		case R.id.btn_log_signup:
			Intent i = new Intent(LoginActivity.this, SignUp.class);
			startActivity(i);
			break;
		}
	}

	public void init() {
		mMobile_no = (EditText) findViewById(R.id.ed_log_mob);
		mPassword = (EditText) findViewById(R.id.ed_log_pass);
		mLogin = (Button) findViewById(R.id.btn_login);
		msignup = (Button) findViewById(R.id.btn_log_signup);
		forgot = (TextView) findViewById(R.id.txt_forgotpass);

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Each Try Again click while offline closes the current dialog and shows a new one through
	 * this same method; once connected, the click just closes it.
	 */
	public void checkNet(String title, String message) {
		AlertDialog.Builder alertnet = new AlertDialog.Builder(this);
		alertnet.setTitle(title);
		alertnet.setMessage(message);

		alertnet.setPositiveButton("Try Again",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isNetworkAvailable()) {
							dialog.cancel();
						} else {
							checkNet("Network Connection Error", "No Network Connection!");
						}

					}
				});

		AlertDialog alertdialog = alertnet.create();
		alertdialog.show();
	}

	private class LoginAction extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setMessage("Loging, Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String mob_no = params[0];
			String pass = params[1];
			try {
				// Both values are URL-encoded as UTF-8 so characters such as spaces or ampersands
				// cannot break the query string.
				String link = "http://www.freight-app.example/webservices/login.php?username="
						+ URLEncoder.encode(mob_no, "UTF-8") + "&&password="
						+ URLEncoder.encode(pass, "UTF-8");
				// throws MalformedURLException for an invalid link
				new URL(link);
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				Log.i(tag, mob_no);
				request.setURI(new URI(link));
				HttpResponse response = client.execute(request);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				// only the first line of the response is used
				while ((line = in.readLine()) != null) {
					Log.i("Value of json",line);
					sb.append(line);
					break;
				}

				in.close();
				String data = sb.toString();
				Log.i("sb string", data);

				return data;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, from encoding to reading, becomes a string starting "Exception:",
				// whose first word never equals "Success", so onPostExecute treats it as a failed
				// login.
				return "Exception: " + e.getMessage();
			}

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i(tag, "onPostExecute " + result);
			// Splits on single spaces: "Success 42" gives suc "Success" and id "42". A reply with
			// no space, such as "", leaves id empty and suc equal to the whole reply.
			String[] re = result.split(" ");
			String suc = re[0];
			String id = re.length > 1 ? re[1] : "";
			if (suc.compareTo("Success") == 0) {
				Log.i(tag, "customerid " + id + " " + suc);
				SharedPreferences setting = PreferenceManager
						.getDefaultSharedPreferences(LoginActivity.this);
				SharedPreferences.Editor edit = setting.edit();
				edit.putString("SharedCustomerId", id);
				edit.commit();
				Log.i(tag, "called customerasyn");
				// GetProfile writes the name and mobile asynchronously, so FirstActivity can start
				// before those preferences are stored.
				new GetProfile(LoginActivity.this).execute(id);

				Intent intent = new Intent(LoginActivity.this, FirstActivity.class);
				// Clearing the task leaves FirstActivity as the only screen, so back from it does
				// not come back to login.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				SharedPreferences pref1 = PreferenceManager
						.getDefaultSharedPreferences(LoginActivity.this);
				SharedPreferences.Editor edit = pref1.edit();
				edit.remove("SharedUsername");
				edit.remove("SharedPassword");
				edit.commit();
				Toast.makeText(LoginActivity.this,
						"Invalid MobileNo or Password", Toast.LENGTH_LONG)
						.show();
			}

			try {
				progressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}

			cancel(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Drops the route and service entries stored under these keys, leaving the login entries
		// in place, then reopens FirstActivity as a fresh task.
		super.onBackPressed();
		SharedPreferences pref1 = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		SharedPreferences.Editor edit = pref1.edit();
		edit.remove("SharedSource");
		edit.remove("SharedDestination");
		edit.remove("SharedDistance");
		edit.remove("SharedTime");
		edit.remove("SharedDate");
		edit.remove("SharedService");
		edit.remove("SharedVehicleType");
		edit.commit();
		Intent intent = new Intent(LoginActivity.this, FirstActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because it finishes on every pause, opening ForgotPass or SignUp also closes this
		// screen; ForgotPass starts a new login screen on back for that reason.
		finish();
	}
}
