/*
 * Shows a customer's profile and lets them edit it. onCreate reads the stored customer id and
 * login values from the default shared preferences. It starts background tasks that load state and
 * city names into the two spinners and the profile into the form. It also builds a side drawer
 * whose menu depends on whether login values are stored. Picking a spinner item stores its numeric
 * id in cid or sid through the name-to-id maps, and the edit button validates the form before
 * EditProfile sends the fields with those ids. Pressing back or finishing an edit leads to
 * ProfileDisplay, and pausing ends the activity.
 */
package com.sysatix.vellator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.vellator.bean.CityBean;
import com.vellator.bean.StateBean;
import com.vellator.web.GlobalDataMap;
import com.vellator.web.JSONParser;
import com.vellator.web.UserFunction;
import com.vellator.web.Validator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends AppCompatActivity
{
	EditText pname,pemail,pmob,pzip,padd;
	Spinner pcity,pstate;
	/**
	 * Customer id read from preferences in onCreate, or an empty string when none is stored; it is
	 * the only parameter given to GetProfile and EditProfile.
	 */
	String cust_id;
	Button medit;
	String tag="Profile";
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mTitle,mDrawerTitle;
	private String[] menuList;
	RelativeLayout leftRL;
	/**
	 * "0" when neither a mobile number nor a password is stored, "1" otherwise; it picks both the
	 * drawer's string array and the mode passed to GlobalDataMap.selectPosition.
	 */
	String drawer_status;
	/**
	 * Ids of the selected city and state, looked up by name whenever a spinner selection fires;
	 * EditProfile sends them as they stand, and as int fields they are 0 until a selection has
	 * happened.
	 */
	int cid,sid;
	/**
	 * Created by GetCity and GetState once the names arrive; GetProfile uses them to turn the
	 * profile's city and state names into spinner positions.
	 */
	ArrayAdapter<String> cadapter,sadapter;
	
	/**
	 * Name-to-id maps filled by GetCity and GetState in the same order as the spinner items.
	 */
	HashMap<String, Integer> mapcity=new HashMap<String, Integer>();
	HashMap<String, Integer> mapstate=new HashMap<String, Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);
		init();
		// The state and city lists are requested before the profile because GetProfile's result
		// selects entries in the adapters these tasks create.
		new GetState().execute("");
		 new GetCity().execute("");
		ActionBar action=getSupportActionBar();
		action.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		cust_id = pref.getString("SharedCustomerId", "");
		String mob = pref.getString("SharedMobile", "");
		String pass= pref.getString("SharedPassword", "");
		if(isNetworkAvailable())
		{
			new GetProfile().execute(cust_id);
		}
		else
		{
			checkNet("Network Connection Error", "No Network Connection!");
		}
		if(mob.isEmpty() && pass.isEmpty())
		{
			menuList=getResources().getStringArray(R.array.list_first);
			drawer_status="0";
		}
		else 
		{
			menuList=getResources().getStringArray(R.array.menu_list);
			drawer_status="1";
		}
		mDrawerList=(ListView)findViewById(R.id.left_list);
		mDrawerList.setAdapter(new ArrayAdapter(this, R.layout.drawerlist_items, menuList));
		leftRL=(RelativeLayout)findViewById(R.id.leftDrawer);
		// The drawer callbacks below swap the action bar title between these two values, both
		// taken from the activity title here.
		mTitle=mDrawerTitle=getTitle();
		mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		// The toggle ties the action bar home button to the drawer: onPostCreate syncs its icon,
		// onConfigurationChanged forwards changes to it, and onOptionsItemSelected lets it handle
		// the home tap first.
		mDrawerToggle=new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
		{
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				getSupportActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
				{
					// The drawer closes before navigating; GlobalDataMap receives the tapped
					// position with 0 for the list_first menu or 1 for menu_list, matching the
					// array the list was built from.
					mDrawerLayout.closeDrawer(leftRL);
					if(drawer_status.equalsIgnoreCase("0"))
					{
						GlobalDataMap.selectPosition(position, 0, MyProfile.this);
					}
					else
					{
						GlobalDataMap.selectPosition(position, 1, MyProfile.this);
					}
				}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);


		getSupportActionBar().setDisplayShowHomeEnabled(true);	
		// These listeners keep cid and sid in step with the visible selection, including
		// selections made by code in GetProfile and GetState.
		pcity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				String mcity=pcity.getSelectedItem().toString();
				// The name always comes from the list that filled mapcity, so the lookup finds an
				// id. For a duplicate name it finds the id that was stored last.
				cid=mapcity.get(mcity);
				Log.i("Sign city", mcity+" "+cid);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
		});
		
		pstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				String mstate=pstate.getSelectedItem().toString();
				sid=mapstate.get(mstate);
				Log.i("Sign state", mstate+" "+sid);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
				
			}
		});
		
		medit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				String nm=pname.getText().toString();
				String mo=pmob.getText().toString();
				String em=pemail.getText().toString();
				// A bad email or an empty name blocks the update. The mobile number is checked only
				// when both pass.
				if(!Validator.isValidMail(em))
				{
					pemail.setError("Invalid Email");
				}
				else if(!nm.isEmpty())
				{
					// Only VALID sends the update. Any other value marks the mobile field.
					int i=Validator.validatePhoneNumber(MyProfile.this, mo);
					if(i==Validator.VALID)
					{
						// Only the customer id is passed; the task reads the other values from the
						// form and the cid and sid fields itself.
						new EditProfile().execute(cust_id);
					}
					else
					{
						pmob.setError("Invalid Mobile No.");
					}
					
				}
				else
				{
					pname.setError("Required");
				}
				
			}
		});
	}	
	/**
	 * Binds the form widgets; it must run before onCreate attaches listeners to pcity, pstate and
	 * medit, which would otherwise still be null.
	 */
	public void init()
	{
		pname=(EditText)findViewById(R.id.ed_prf_stname);
		pemail=(EditText)findViewById(R.id.ed_prf_stemail);
		pmob=(EditText)findViewById(R.id.ed_prf_stemob);
		padd=(EditText)findViewById(R.id.ed_prf_stadd);
		pzip=(EditText)findViewById(R.id.ed_prf_stzip);
		pcity=(Spinner)findViewById(R.id.ed_prf_stcity);
		pstate=(Spinner)findViewById(R.id.ed_prf_ststate);
		medit=(Button)findViewById(R.id.btn_edit);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if (mDrawerToggle.onOptionsItemSelected(item)) 
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * After the default back handling, a ProfileDisplay screen is started and this activity is
	 * finished.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent inte=new Intent(MyProfile.this,ProfileDisplay.class);
		startActivity(inte);
		finish();
	}
	/**
	 * True only when there is an active network that reports itself connected; no active network
	 * gives false.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Shows a dialog with a single Try Again button. If the network is back, it closes the dialog
	 * and reloads states, cities and the profile. Otherwise it opens another dialog with the same
	 * text, so the user keeps getting the prompt until a connection appears.
	 */
	public void checkNet(String title, String message)
	{
		AlertDialog.Builder alertnet=new AlertDialog.Builder(this);
		alertnet.setTitle(title);
		alertnet.setMessage(message);
		alertnet.setPositiveButton("Try Again",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(isNetworkAvailable())
				{
					dialog.cancel();
					new GetState().execute("");
					new GetCity().execute("");
					new GetProfile().execute(cust_id);
				}
				else
				{
					checkNet("Network Connection Error", "No Network Connection!");
				}
			}
		});
		AlertDialog alertdialog = alertnet.create();
		alertdialog.show();
	}
	/**
	 * The activity finishes whenever it pauses, so coming back to this screen means a fresh start
	 * with a new load.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}
	/**
	 * Loads one customer's profile behind a non-cancelable progress dialog. doInBackground returns
	 * the response JSON as text, or an empty string when the call gave null, and onPostExecute
	 * fills the form on the main thread.
	 */
	private class GetProfile  extends AsyncTask<String, String,String>
	{
		ProgressDialog prog;
		UserFunction ufun;
		JSONObject json;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			prog=new ProgressDialog(MyProfile.this);
			prog.setMessage("Loading..");
			prog.setCancelable(false);
			prog.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			String data="";
			String id=params[0];
			ufun=new UserFunction();
			json=ufun.getProfile(id);
			if(json!=null)
			{
				Log.i(tag, "json not null "+json);
				data=json.toString();
			}
			return data;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try 
			{
				// An empty result or a missing key throws JSONException here, which skips to
				// closing the dialog and leaves the form unfilled.
				JSONObject json=new JSONObject(result);
				String status=json.getString("status");
				// "status":"success","list"
				String message=json.getString("list");
				// Both tests must pass: status equal to success, ignoring case, and a list whose
				// text is not an empty array. For example, {"status":"success","list":[]} fills
				// nothing.
				if(status.equalsIgnoreCase("success") && !message.equalsIgnoreCase("[]"))
				{
					JSONArray jarray = json.getJSONArray("list");
					// Every entry writes the same widgets, so when the list holds several entries
					// the last one is what stays on screen.
					for (int i = 0; i < jarray.length(); i++)
					{
						JSONObject jObj = jarray.getJSONObject(i);
						String id=jObj.getString("Customer_id");
						String fname=jObj.getString("FName");
						String lname=jObj.getString("LName");
						String em=jObj.getString("Email");
						String mobno=jObj.getString("Telephone");
						String add=jObj.getString("Address");
						String zip=jObj.getString("zip");
						String city=jObj.getString("city");
						String state=jObj.getString("state");
						Log.i(tag,id+" "+fname+" "+lname+" "+em+" "+mobno+" "+zip+" "+city+" "+state);
						// First and last name are joined with one space; on edit, this combined
						// text is sent back as the name.
						pname.setText(fname+" "+lname);
						pemail.setText(em);
						pmob.setText(mobno);
						pzip.setText(zip);
						padd.setText(add);
						// A zip of "0" is shown as a single space instead; either branch replaces
						// the setText just above.
						if(zip.equalsIgnoreCase("0"))
						{
							pzip.setText(" ");
						}
						else
						{
							pzip.setText(zip);
						}
						if(!city.equals(null))
						{
							// getPosition matches the exact city name against the names GetCity
							// loaded into cadapter.
							int spinnerPosition = cadapter.getPosition(city);
							Log.i("spinnerPosition", spinnerPosition+"");
							pcity.setSelection(spinnerPosition);
						}
						if(!state.equals(null))
						{
							int spinnerPosition = sadapter.getPosition(state);
							Log.i("spinnerPosition", spinnerPosition+"");
							pstate.setSelection(spinnerPosition);
						}
					}
				}
			} 
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				prog.dismiss();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			cancel(true);
		}

	}

	/**
	 * Sends the edited form and reports the outcome. The customer id comes from the parameter.
	 * Name, mobile, email, address and zip are read from the form widgets, and city and state go
	 * as the cid and sid ids chosen through the spinners.
	 */
	private class EditProfile extends AsyncTask<String, String,String>
	{
		ProgressDialog prog;
		UserFunction ufun;
		JSONObject json;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			prog=new ProgressDialog(MyProfile.this);
			prog.setMessage("Loading..");
			prog.setCancelable(false);
			prog.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			String data="";
			String id=params[0];// cust id
			ufun=new UserFunction();
			String no=pmob.getText().toString();
			String nm=pname.getText().toString();
			String mail=pemail.getText().toString();
			String add=padd.getText().toString();
			String zip=pzip.getText().toString();
			Log.i("EditProfile..", id+","+nm+", "+no+" ,"+mail+" ,"+add);
			json=ufun.setUpdate(id, no, nm, mail, add, cid, sid, zip);
			if(json!=null)
			{
				Log.i(tag, "json not null "+json);
				data=json.toString();
			}
			return data;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try 
			{
				JSONObject json=new JSONObject(result);
				// Success means the insert value is "1", ignoring case. Any other value gives the
				// server error toast, and so does a missing key or an empty result through the
				// catch below.
				String status=json.getString("insert");

				if(status.equalsIgnoreCase("1"))
				{
					Toast.makeText(MyProfile.this,"Your Profile has been Successfully Edited", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(MyProfile.this,"Sorry Server Error!! Try later", Toast.LENGTH_LONG).show();
				}  

			} 
			catch (JSONException e1)
			{
				e1.printStackTrace();
				Toast.makeText(MyProfile.this,"Sorry Server Error!! Try later", Toast.LENGTH_LONG).show();
			}
			try
			{
				prog.dismiss();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			cancel(true);
			// ProfileDisplay opens after every outcome, success or error.
			Intent i=new Intent(MyProfile.this,ProfileDisplay.class);
			startActivity(i);
		}

	}	

	/**
	 * Fetches the city list without a progress dialog. The response text, which is empty when the
	 * call gave null, goes to JSONParser.parseCityBeans, and the names it returns fill the spinner
	 * and mapcity in the same order.
	 */
	public class GetCity extends AsyncTask<String, String, String>
	{
		JSONObject json;
		UserFunction uf;
		ArrayList<CityBean> cities= new ArrayList<CityBean>();
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... arg0)
		{
			String data="";
			uf=new UserFunction();
			json=uf.getCity();
			if(json!=null)
			{
				data=json.toString();
				Log.i(tag, "jjjj "+json);
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Each city name becomes a spinner item and a key in mapcity.
			cities=JSONParser.parseCityBeans(MyProfile.this,result);
			// This loop only logs the names; the next loop fills the map and the spinner array.
			for(int i=0;i<cities.size();i++)
			{
				String in=cities.get(i).getName();
				Log.i("Stringsssss", in);
			}
			String[] str=new String[cities.size()];
			for(int i=0;i<cities.size();i++)
			{
				mapcity.put(cities.get(i).getName(),cities.get(i).getId());
				str[i]=cities.get(i).getName();
			}
			// With a non-empty list, setting the adapter selects its first item, which fires the
			// city listener and sets cid.
			cadapter=new ArrayAdapter<String>(MyProfile.this, R.layout.spinner_items, R.id.txt_spinner_item, str);
			pcity.setAdapter(cadapter);	
		}
	}

	/**
	 * Follows the same flow as GetCity for states. After the adapter is set, it also selects a
	 * fixed default state by name.
	 */
	public class GetState extends AsyncTask<String, String, String>
	{
		JSONObject json;
		UserFunction uf;
		ArrayList<StateBean> states= new ArrayList<StateBean>();
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... arg0)
		{
			String data="";
			uf=new UserFunction();
			json=uf.getState();
			if(json!=null)
			{
				data=json.toString();
				Log.i(tag, "jjjj "+json);
			}
			return data;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			states=JSONParser.parseState(MyProfile.this,result);
			for(int i=0;i<states.size();i++)
			{
				String in=states.get(i).getName();
				Log.i("Stringsssss", in);
			}
			String[] str=new String[states.size()];
			for(int i=0;i<states.size();i++)
			{
				mapstate.put(states.get(i).getName(),states.get(i).getId());
				str[i]=states.get(i).getName();
			}
			String defaultState = "Maharashtra";

			sadapter=new ArrayAdapter<String>(MyProfile.this, R.layout.spinner_items, R.id.txt_spinner_item, str);
			pstate.setAdapter(sadapter);   
			if(!defaultState.equals(null))
			{
				// The default is looked up among the loaded names; when GetProfile's result
				// arrives, it moves the selection to the customer's own state.
				int spinnerPosition = sadapter.getPosition(defaultState);
				pstate.setSelection(spinnerPosition);
			}
		}
	}

}
