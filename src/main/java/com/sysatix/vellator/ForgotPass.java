/*
 * Lets a user ask for a new password by mobile number. The submit button checks the number with
 * Validator and checks connectivity, then runs ForgotAsyn. ForgotAsyn calls
 * UserFunction.setPassword off the main thread and returns the reply as a JSON string. Back on the
 * main thread, the reply's "update" field picks the outcome: success returns to LoginActivity, and
 * any other value shows a toast and keeps the user here. Without a network, checkNet shows a retry
 * dialog instead of starting the task.
 */
package com.sysatix.vellator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vellator.web.UserFunction;
import com.vellator.web.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPass extends Activity {
	EditText mobno;
	Button sub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot);
		mobno=(EditText)findViewById(R.id.ed_for_mob);
		sub=(Button)findViewById(R.id.btn_forsubmit);
		sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String mob=mobno.getText().toString();
				// Any result other than Validator.VALID marks the field with an error and sends
				// nothing.
				int i =Validator.validatePhoneNumber(ForgotPass.this, mob);
				if(i==Validator.VALID){
					if(isNetworkAvailable()){
						new ForgotAsyn().execute(mob);
					}else{
						checkNet("Network Connection Error","No Network Connection!");
					}
				}else{
					mobno.setError("Invalid Mobile No.");
				}
				
			}
		});
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, so the dialog
	 * shows before the request and is cancelled after it.
	 */
	private class ForgotAsyn  extends AsyncTask<String, String, String>{
		private ProgressDialog progressDialog;
		UserFunction ufn;
		JSONObject json;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ForgotPass.this);
			progressDialog.setMessage("Loging, Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			
		}
		
		protected String doInBackground(String... params) {
			String data="";
			String mob=params[0];
			Log.i("ForgotAsyn mobno", mob);
			ufn=new UserFunction();
			json=ufn.setPassword(mob);
			// A null reply leaves data empty; parsing "" in onPostExecute then throws, and the
			// catch reports it as a server error.
			if (json!=null) {
				data=json.toString();
			}
			return data;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject jObj;
			try {
				jObj = new JSONObject(result);
				// A reply lacking "update" throws JSONException and is reported by the catch below
				// as a server error.
				String status = jObj.getString("update");
				// Only "1", ignoring case, counts as success, and customer_id must then be present
				// or the catch runs; "No User" is matched the same way.
				if (status.equalsIgnoreCase("1")) {
					String cus_id = jObj.getString("customer_id");
					Log.i("ForgotAsyn cuid", cus_id);
					Toast toast = Toast.makeText(ForgotPass.this,"Password has been send to Your mobile ", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Intent i1 = new Intent(ForgotPass.this,LoginActivity.class);
					startActivity(i1);
					finish();
					
				}else if(status.equalsIgnoreCase("No User")){
					Toast toast = Toast.makeText(ForgotPass.this,"User does not exits", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					mobno.setText(" ");
				}else{
					Toast toast = Toast.makeText(ForgotPass.this,"Server error Try Again", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					mobno.setText(" ");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ForgotPass.this, "Server error Try Again", Toast.LENGTH_LONG).show();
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
		// LoginActivity finishes itself when paused, so after the default back handling closes
		// this screen, a fresh login screen must be started.
		super.onBackPressed();
		Intent i = new Intent(ForgotPass.this, LoginActivity.class);
		startActivity(i);
	}
	private boolean isNetworkAvailable() {
	      ConnectivityManager connectivityManager
	            = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	public void checkNet(String title,String message){
		  	AlertDialog.Builder alertnet =new AlertDialog.Builder(this);
	        alertnet.setTitle(title);
	        alertnet.setMessage(message);

	        // Clicking a dialog button dismisses it, so while still offline the retry shows a new
	        // dialog through checkNet. Once online it only closes, and the user must submit again.
	        alertnet.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog,int which) {
	                  if(isNetworkAvailable()){
	                   dialog.cancel();	
	                  }
	                  else{
	                      checkNet("Network Connection Error","No Network Connection!");
	                  }

	            }
	        });

	        AlertDialog alertdialog=alertnet.create();
	        alertdialog.show();
	    }
}
