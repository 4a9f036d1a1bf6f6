/*
 * Shows a booking summary built from trip details stored in default shared preferences and booking
 * values passed as intent extras. onCreate reads both sources, then setText copies them into the
 * views that init binds. The confirm button opens FirstActivity when a connection exists. Back
 * clears the stored trip keys before returning to FirstActivity.
 */
package com.sysatix.vellator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Result extends AppCompatActivity {
    TextView mbook,mbookdate,mdeptdate,mmob,mext_loc,mservice,mpick,mdrop,mvehical,mdistance,mcost,mcust;
    String user,pass,cust_name;
    String nm,dt,book_id,id,book_dt,mob,ext_loc,add,mdist,mco,mpickup_pt,mdropoff_pt,mser,mti,mveh;
    ImageView img_vehi,img_name,img_dt,img_loc,img_mob;
    Button mconfirm, mcan;
    String tag="Result";
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        init();

        ActionBar act = getSupportActionBar();
        act.setBackgroundDrawable(getResources().getDrawable(R.drawable.header));

        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(this);

        // Missing preference keys fall back to empty strings.
        mpickup_pt=pref.getString("SharedSource","");
        mdropoff_pt=pref.getString("SharedDestination","");
        mser=pref.getString("SharedService","");
        mdist=pref.getString("SharedDistance","");
        mco=pref.getString("SharedCost","");
        mti=pref.getString("SharedTime","");
        mveh=pref.getString("SharedVehicleType","");
        // This value is replaced by the "MobNo" extra below, so the screen shows the intent's
        // number.
        mob=pref.getString("SharedMobile","");
        id=pref.getString("SharedCustomerId","");
        user=pref.getString("SharedUsername","");
        pass=pref.getString("SharedPassword","");
        cust_name=pref.getString("SharedCustomerNm","");

        Log.i("OnCreate...custnam", cust_name);
        Log.i(tag, id + " " + mpickup_pt + " " + mdropoff_pt + " " + mser + " " + dt + " " + mveh+"& "+cust_name);

        // The intent must carry extras; the reads below use the Bundle directly.
        Bundle b = getIntent().getExtras();
        nm = b.getString("Name");
        dt = b.getString("deli_date");
        book_dt = b.getString("booking_time");
        mob = b.getString("MobNo");
        ext_loc = b.getString("exact_loc");
        book_id=b.getString("booking_id");


        // Runs after both preferences and extras are read, because it displays values from each.
        setText();

        mconfirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Without a connection, the dialog is shown and no navigation happens.
                if(isNetworkAvailable()) {
                    Intent i = new Intent(Result.this, FirstActivity.class);
                    startActivity(i);
                }else{
                    checkNet("Network Connection Error", "No Network Connection!");}
                }

        });




    }
    public void init()
    {
        mbook=(TextView)findViewById(R.id.txt_res_booking_id);
        mbookdate=(TextView)findViewById(R.id.txt_res_stbooking_time_tit);
        mdeptdate=(TextView)findViewById(R.id.txt_res_stdepttime);
        mmob=(TextView)findViewById(R.id.txt_res_stmob);
        mservice=(TextView)findViewById(R.id.txt_res_stservicetype);
        mpick=(TextView)findViewById(R.id.txt_res_src);
        mdrop=(TextView)findViewById(R.id.txt_res_dest);
        mvehical=(TextView)findViewById(R.id.txt_res_stvehical);
        mext_loc=(TextView)findViewById(R.id.txt_res_stexact_loc);
        mdistance=(TextView)findViewById(R.id.txt_res_stdist);
        mcost=(TextView)findViewById(R.id.txt_res_stcost);
        mconfirm=(Button)findViewById(R.id.btn_submit);
        mcust=(TextView)findViewById(R.id.txt_res_stcustname);

    }
    public void setText()
    {
        // When neither a username nor a password is stored, the name passed in the intent is
        // shown; otherwise the customer name from preferences is used.
        if(user.isEmpty() && pass.isEmpty())
            mcust.setText(nm);
        else
            {
                Log.i("custnam",cust_name);
                mcust.setText(cust_name);
            }
        // The booking id gets a leading "#"; a booking_id of "42" shows as "#42".
        mbook.setText("#"+book_id);
        mbookdate.setText(book_dt);
        mdeptdate.setText(dt);
        mmob.setText(mob);
        mext_loc.setText(ext_loc);
        mpick.setText(mpickup_pt);
        mdrop.setText(mdropoff_pt);
        mvehical.setText(mveh);
        mservice.setText(mser);
        mdistance.setText(mdist);
        // The currency string resource is appended after a space, so a cost of "150" shows as
        // "150" followed by that string.
        mcost.setText(mco+" "+getResources().getString(R.string.Rs));

    }
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Try Again only closes the dialog when online; otherwise it opens another copy, so the dialog
     * returns until a connection exists.
     */
    public void checkNet(String title, String message)
    {
        AlertDialog.Builder alertnet = new AlertDialog.Builder(this);
        alertnet.setTitle(title);
        alertnet.setMessage(message);
        alertnet.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isNetworkAvailable()) {
                    // Nothing is retried here; after the dialog closes the user must tap confirm
                    // again.
                    dialog.cancel();
                } else {
                    checkNet("Network Connection Error", "No Network Connection!");
                }
            }
        });
        AlertDialog alertdialog = alertnet.create();
        alertdialog.show();
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Removes seven stored trip keys so the next booking starts without them; the vehicle type
        // and customer keys stay. commit writes synchronously before FirstActivity is started.
        SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = pref1.edit();
        edit.remove("SharedSource");
        edit.remove("SharedDestination");
        edit.remove("SharedDistance");
        edit.remove("SharedTime");
        edit.remove("SharedDate");
        edit.remove("SharedCost");
        edit.remove("SharedService");
        edit.commit();
        // Opens FirstActivity and finishes this screen.
        Intent i = new Intent(this, FirstActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
