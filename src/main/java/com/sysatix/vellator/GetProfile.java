/*
 * Fetches a customer's profile in the background through UserFunction.getProfile, with the
 * customer id as the only parameter. On the main thread it saves the first entry's name and
 * telephone to default shared preferences under GlobalDataMap keys. A non-cancelable progress
 * dialog covers the whole call.
 */
package com.sysatix.vellator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.vellator.web.GlobalDataMap;
import com.vellator.web.UserFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfile extends AsyncTask<String, String, String> {

	ProgressDialog prog;
	Context mContext;
	UserFunction ufun;
	JSONObject json;

	public GetProfile(Context mcontext) {
		mContext = mcontext;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		prog = new ProgressDialog(mContext);
		prog.setCancelable(false);
		prog.show();

	}

	@Override
	protected String doInBackground(String... params) {
		String data = "";
		ufun = new UserFunction();
		String cid = params[0];
		json = ufun.getProfile(cid);
		if (json != null) {
			Log.i("GetProfile", "json not null " +json);
			data = json.toString();

		}

		return data;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The logged-in customer's name and mobile, for Result, Display and the drawer screens.
		try {
			// Expects {"list":[{...}]}; the name is stored as FName, a space, then LName, so "X"
			// and "Y" give "X Y". An empty or malformed reply throws, nothing is written, and the
			// dialog is still dismissed below.
			JSONObject jObj = new JSONObject(result).getJSONArray("list").getJSONObject(0);
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			edit.putString(GlobalDataMap.SHARED_CUSTOMERNM, jObj.getString("FName") + " " + jObj.getString("LName"));
			edit.putString(GlobalDataMap.SHARED_MOBILE_NO, jObj.getString("Telephone"));
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			prog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
