/*
 * Shows the profile of the customer whose id is stored in default shared preferences, loaded from
 * a server, inside a screen with a side navigation drawer. onCreate reads the stored id and login
 * values, then starts GetProfile if a connection exists or shows a retry dialog if not. It also
 * picks one of two drawer menus depending on whether a mobile number and password are stored.
 * GetProfile fetches the profile off the main thread and writes it into the text views that init
 * binds, so init must run before any task starts. The drawer toggle is synced after creation and
 * passed configuration changes to keep its icon state right.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellator.web.GlobalDataMap;
import com.vellator.web.UserFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDisplay extends AppCompatActivity {
    /**
     * Read from preferences in onCreate and reused when the retry dialog restarts the fetch.
     */
    String cust_id;
    String tag = "ProfileDisplay";
    TextView tname,temail, tmob, tadd, tcity, tstate, tzip ;
    Button ok;
    RelativeLayout leftRL;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] menuList;
    /**
     * "0" when no mobile number and password are stored, "1" otherwise; passed as the mode
     * argument for drawer item clicks.
     */
    String drawer_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // Views are bound before the task starts, since its result handler writes into them.
        init();

        ActionBar action = getSupportActionBar();
        action.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Missing keys fall back to an empty string, so none of these values is null; an empty id
        // is still sent to the server.
        cust_id=pref.getString("SharedCustomerId","");
        String mob = pref.getString("SharedMobile", "");
        String pass = pref.getString("SharedPassword", "");

        if (isNetworkAvailable()) {
            new GetProfile().execute(cust_id);
        } else {
            checkNet("Network Connection Error", "No Network Connection!");
        }

        // Both stored values must be empty to choose the first menu. For example, a stored mobile
        // number with an empty password selects menu_list and status "1".
        if (mob.isEmpty() && pass.isEmpty()) {
            menuList = getResources().getStringArray(R.array.list_first);
            drawer_status = "0";

        } else {
            menuList = getResources().getStringArray(R.array.menu_list);
            drawer_status = "1";
        }


        mDrawerList = (ListView) findViewById(R.id.left_list);
        
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawerlist_items, menuList));
            
	leftRL = (RelativeLayout) findViewById(R.id.leftDrawer);

	// Both titles start as the activity title; the drawer callbacks below switch the action bar
	// title between them.
	mTitle = mDrawerTitle = getTitle();

	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

	mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mTitle);
                // Asks for the options menu to be rebuilt so it matches the drawer's new state.
                invalidateOptionsMenu();
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                // The drawer closes before navigation; the clicked position, the mode from
                // drawer_status and this activity go to GlobalDataMap.selectPosition.
                mDrawerLayout.closeDrawer(leftRL);
                if(drawer_status.equalsIgnoreCase("0"))
                {
                    GlobalDataMap.selectPosition(position,0,ProfileDisplay.this);
                }
                else
                    {
                        GlobalDataMap.selectPosition(position, 1, ProfileDisplay.this);
                    }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Opens FirstActivity and finishes this screen so it does not stay on the back stack.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ProfileDisplay.this,FirstActivity.class);
                startActivity(i);
                finish();
        }
        });

    }
    
    public void init()
    {
        
        tname=(TextView)findViewById(R.id.p_stprf_name);
        temail = (TextView) findViewById(R.id.p_prf_stemail);
        tmob = (TextView) findViewById(R.id.p_prf_stmob);
        tadd = (TextView) findViewById(R.id.p_prf_stadd);
        tcity = (TextView) findViewById(R.id.p_prf_stcity);
        tstate = (TextView) findViewById(R.id.p_prf_ststate);
        tzip = (TextView) findViewById(R.id.p_prf_stzip);
        ok=(Button)findViewById(R.id.btn_prf_ok);
    }

    /**
     * Runs the profile request on a background thread and applies the JSON response to the views
     * on the main thread. A progress dialog that cannot be cancelled covers the wait.
     */
    private class GetProfile extends AsyncTask<String, String, String> {
        ProgressDialog prog;
        UserFunction ufun;
        JSONObject json;

        protected void onPreExecute() {
            super.onPreExecute();
            prog = new ProgressDialog(ProfileDisplay.this);
            prog.setMessage("Loading..");
            prog.setCancelable(false);
            prog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String data = "";
            String id = params[0];
            ufun = new UserFunction();
            // The network call runs here, off the main thread.
            json = ufun.getProfile(id);

            // A null response is returned as an empty string rather than null.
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
                // An empty result makes this constructor throw. The catch then skips the updates,
                // so the profile fields keep their layout text, and shows an error.
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String message = json.getString("list");
                // Fields update only when status equals "success" in any case and the list text is
                // not exactly "[]". A missing status or list key throws and goes to the catch.
                if (status.equalsIgnoreCase("success") && !message.equalsIgnoreCase("[]")) {
                    JSONArray jarray = json.getJSONArray("list");

                    // Each element overwrites the same views, so with several entries the last one
                    // stays on screen.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jObj = jarray.getJSONObject(i);

                        String id = jObj.getString("Customer_id");
                        String fname = jObj.getString("FName");
                        String lname = jObj.getString("LName");
                        String em = jObj.getString("Email");
                        String mobno = jObj.getString("Telephone");
                        String add1 = jObj.getString("Address");
                        String zip1 = jObj.getString("zip");
                        String city1 = jObj.getString("city");
                        String state1 = jObj.getString("state");

                        Log.i(tag, id + " " + fname + " " + lname + " " + em + " " + mobno + " " + zip1 + " " + city1 + " " + state1);
                        tname.setText(fname + " " + lname);
                        temail.setText(em);
                        tmob.setText(mobno);
                        tadd.setText(add1);
                        // A zip of "0" is shown as a single space instead of the digit.
                        if (zip1.equalsIgnoreCase("0"))
                            tzip.setText(" ");
                        else
                            tzip.setText(zip1);
                        tcity.setText(city1);
                        tstate.setText(state1);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ProfileDisplay.this, "Sorry Server Error!! Try later", Toast.LENGTH_LONG).show();
            }
            // Runs after both a successful parse and a JSON failure; any exception from dismiss is
            // printed and ignored.
            try {
                prog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancel(true);
        }

    }
    
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network, or one that is not connected, counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Try Again starts GetProfile if a connection is now present, or opens a fresh copy of this
     * dialog if not. This repeats until the device is online.
     */
    public void checkNet(String title, String message) {
        AlertDialog.Builder alertnet = new AlertDialog.Builder(this);
        alertnet.setTitle(title);
        alertnet.setMessage(message);
        alertnet.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isNetworkAvailable()) {
                    dialog.cancel();
                    new GetProfile().execute(cust_id);
                } else {
                    checkNet("Network Connection Error", "No Network Connection!");
                }
            }
        });
        AlertDialog alertdialog = alertnet.create();
        alertdialog.show();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after onCreate so the toggle matches the drawer's restored open or closed state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // The edit item opens MyProfile without finishing this activity.
        if (item.getItemId() == R.id.btn_prf_edit) {
            Intent i = new Intent(this, MyProfile.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MyProfile is opened and this activity
        // finishes.
        super.onBackPressed();
        Intent i = new Intent(this, MyProfile.class);
        startActivity(i);
        finish();
    }
    
   
}
