/*
 * Logs the user out by clearing every entry in the default shared preferences on a background
 * thread. Then, on the main thread, it starts FirstActivity as a new task with the old task
 * cleared and confirms with a toast. A non-cancelable dialog shows while the clear runs.
 */
package com.sysatix.vellator;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class LogOut extends AsyncTask<String, String, String> {
	Context mContext;
	ProgressDialog progressdialog;
	public LogOut(Context mcontext) {
		mContext=mcontext;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressdialog = new ProgressDialog(mContext);
		progressdialog.setMessage("You are loging out..");
		progressdialog.setCancelable(false);
		progressdialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		String data="";
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor edit = setting.edit();
		edit.clear();
		edit.commit();
		return data;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Intent i = new Intent(mContext, FirstActivity.class);
		// CLEAR_TASK only takes effect together with NEW_TASK; combined, they drop every earlier
		// screen so back cannot return to a logged-in one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(i);
		Toast.makeText(mContext, "Successfully Logout",Toast.LENGTH_LONG).show();
		try {
			progressdialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
