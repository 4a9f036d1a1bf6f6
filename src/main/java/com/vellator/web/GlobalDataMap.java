/*
 * Holds the web service base URL, the endpoint file names, a set of key strings prefixed SHARED,
 * and two static menu dispatchers that turn a tapped row index into a screen change. The caller's
 * value argument picks which menu layout the index belongs to, so the same position opens
 * different screens in different layouts. Every launch clears the current task, so the chosen
 * screen becomes the only one on the back stack. The logout row is the one case that shows a
 * confirmation dialog instead of starting an activity directly.
 */
package com.vellator.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.sysatix.vellator.AboutUs;
import com.sysatix.vellator.BookingHistory;
import com.sysatix.vellator.ChangePass;
import com.sysatix.vellator.ContactUs;
import com.sysatix.vellator.Fares;
import com.sysatix.vellator.FirstActivity;
import com.sysatix.vellator.LogOut;
import com.sysatix.vellator.LoginActivity;
import com.sysatix.vellator.ProfileDisplay;

public class GlobalDataMap {
        /**
         * The base ends with '/', so a bare endpoint name below can be appended to it without
         * adding a separator.
         */
        public static final String URL="https://api.freightbooking.example/webservices/"; 

	public static final String SERVICE="servicetype.php";
	/**
	 * Unlike the other endpoint names, LOGIN ends in '?', so text appended after it becomes a
	 * query string rather than part of the path.
	 */
	public static final String LOGIN="login.php?";
	public static final String SIGNUP="signup.php";
        public static final String PROFILE="profile.php";
        public static final String CHANGEPASS="changepass.php";
        public static final String BOOKING_HISTORY="booking_history.php";
        public static final String HISTORY_DETAILS="history_details.php";
        
        public static final String STATE="state.php";
        public static final String CITY="city.php";
        
		public static final String VEHICLE="vehicles.php";
		public static final String PROFILE_EDIT="profile_edit.php";
	
		public static final String FORGOT="forgot_pass.php";
		/**
		 * Unlike its neighbours, MOBILE carries no .php suffix.
		 */
		public static final String MOBILE="mobileno";
		public static final String FINAL_SUBMIT="final_submit.php";
		
		
		public static final String SHARED_USERNAME="SharedUsername";
	        public static final String SHARED_PASSWORD="SharedPassword";
	        public static final String SHARED_CUSTOMERNM="SharedCustomerNm";
	        public static final String SHARED_CUSTOMERID="SharedCustomerId";
	        public static final String SHARED_MOBILE_NO="SharedMobile";
	        public static final String SHARED_SERVICE="SharedService";
	        public static final String SHARED_VEHICLETYPE="SharedVehicleType";
	        public static final String SHARED_SOURCE="SharedSource";
	        public static final String SHARED_DESTINATION="SharedDestination";
	         public static final String SHARED_DATE="SharedDate";
	         public static final String SHARED_TIME="SharedTime";
	         /**
	          * PRICE is an endpoint file name even though it sits among the SHARED keys.
	          */
	         public static final String PRICE="price.php";
	         public static final String SHARED_COST="SharedCost";
	         public static final String SHARED_DISTANCE="SharedDistance";
	         
	         
	         
	         
	         
	         
	         
		/**
		 * value picks the layout: 0 has five rows (0 to 4), 1 has eight rows (0 to 7). Any other
		 * value, or a position outside the chosen layout's range, falls through and does nothing.
		 * context is final because the logout dialog's listener captures it.
		 */
		public static void selectPosition(int position,int value,final Context context)
		{
			if(value==0)//null sess
			{
				switch(position)
				{
				case 0:
                                        Intent i=new Intent(context,FirstActivity.class);
                                        // NEW_TASK lets startActivity work from a non-Activity
                                        // context. CLEAR_TASK empties the task first, so Back from
                                        // the new screen leaves the app instead of returning to
                                        // the previous one.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(i);
                                        Log.v("GlobalData", "calling mainactivity");
					break;

				case 1:
					Intent lo=new Intent(context,LoginActivity.class);
					lo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(lo);
					break;

				case 2:
					Intent ab=new Intent(context,AboutUs.class);
					ab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(ab);
					break;

				case 3:
					Intent cntct=new Intent(context,ContactUs.class);
					cntct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(cntct);
					break;
					
				case 4:
					Intent fare=new Intent(context,Fares.class);
					fare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(fare);
					break;
					

				default:
					break;
				}
			
			}

			else if(value==1)//sess
			{
				// Indexes here differ from the layout above. For example, position 2 opens AboutUs
				// when value is 0 but ChangePass when value is 1. A row added to one layout must
				// not be assumed to exist in the other.
				switch(position)
				{

				case 0:
                                         Intent i=new Intent(context,FirstActivity.class);
                                         i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                         context.startActivity(i);
                                         Log.v("GlobalData", "calling mainactivity");
					break;
					
					case 1:
						Intent prof=new Intent(context,ProfileDisplay.class);
						prof.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(prof);
						break;
						
						case 2:
							Intent chpas=new Intent(context,ChangePass.class);
							chpas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
							context.startActivity(chpas);
							break;
							
							case 3:
								Intent bookhis=new Intent(context,BookingHistory.class);
								bookhis.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
								context.startActivity(bookhis);
								break;
								
								case 4:
									Intent ab=new Intent(context,AboutUs.class);
									ab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
									context.startActivity(ab);
									break;

								case 5:
									Intent cntct=new Intent(context,ContactUs.class);
									cntct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
									context.startActivity(cntct);
									break;
									
								case 6:
									Intent fare=new Intent(context,Fares.class);
									fare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
									context.startActivity(fare);
									break;
									
									
									
									case 7:
										// This row builds a dialog on context, so the caller must
										// pass a context that can show windows, such as an
										// Activity. The application context is not enough here,
										// even though it works for the other rows.
										AlertDialog.Builder logout=new AlertDialog.Builder(context);
										logout.setMessage("Are you sure You want to Logout?");
										// Cancelable means Back or a tap outside dismisses the
										// dialog without logging out, just as No does.
										logout.setCancelable(true);
										logout.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// Logout work starts only after the user confirms.
														// It is handed the captured context and a single
														// empty string argument.
														new LogOut(context).execute("");
														
													}
												});
										logout.setNegativeButton("No",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int id) {

												dialog.cancel();
											}
										});
										AlertDialog al=logout.create();
										al.show();
										break;


				default:
					break;
				}
			
		}
	}



	/**
	 * Only value 2 is handled, and only positions 0 and 1 do anything. Every other combination
	 * returns without navigating.
	 */
	public static void selectPositionDetails(int position,int value,final Context context)
	{
		if(value==2)
		{
			switch(position)
			{
			case 0:
                                 Intent i=new Intent(context,FirstActivity.class);
                                 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                 context.startActivity(i);
                                 Log.v("GlobalData", "calling mainactivity");
				break;

			case 1:
				Intent lo=new Intent(context,LoginActivity.class);
				lo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// This login path alone adds the string extra statusdet with value "2". The login
				// row in selectPosition starts LoginActivity without it.
				lo.putExtra("statusdet","2");
				context.startActivity(lo);
				break;

			default:
				break;
			}

		}

	}

}
