/*
 * Talks to the web service over HTTP POST and turns its JSON replies into lists of beans or
 * strings. The two instance methods do the network work: getJSONFromUrl returns the raw reply
 * text, and getJSONFromUrlPost sends form fields and returns the parsed object. The static parse
 * methods take reply text and accept it only when its "status" field equals "success", ignoring
 * case. They then walk a named array into a list. They return null for a rejected status or an
 * unreadable array, but an empty list when the text is not JSON or has no "status". Both network
 * methods block until the reply is fully read.
 */
package com.vellator.web;

import android.content.Context;
import android.util.Log;

import com.vellator.bean.BookingBean;
import com.vellator.bean.CityBean;
import com.vellator.bean.StateBean;
import com.vellator.bean.Vehicles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for calling any type of service and return json result
 */

public class JSONParser {
	/**
	 * This log tag is used only by getJSONFromUrlPost. The other methods log under their own
	 * literal tags.
	 */
	String tag="JSONParser";


	/**
	 * Sends a POST with no body, then reads the whole reply. If any network step fails, is stays
	 * null, and the reader constructor throws inside the second try. That exception is caught, so
	 * the method returns "" rather than throwing.
	 */
	public String getJSONFromUrl(String url) {
		// Kept per call, so a failed call cannot return an earlier reply.
		InputStream is = null;
		// Starts empty so every failure path returns "" and never null.
		String json = "";

		// Making HTTP request
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Bytes are decoded as ISO-8859-1, one char per byte. A two-byte UTF-8 character
			// therefore arrives as two chars.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine strips each terminator and a "\n" is added back, so a reply of "a\r\nb"
			// becomes "a\nb\n". The final line always gains a trailing newline.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			json = sb.toString();
			// The stream is closed only when reading completes. If reading throws, it is left to
			// the garbage collector.
			is.close();

		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		// return JSON String
		return json;

	}
	/**Posts the given form parameters to the url and parses the response as a JSON object*/

	public JSONObject getJSONFromUrlPost(String url,List<NameValuePair> nameValuePairs) {

		// Kept per call, so a failed call cannot return an earlier reply.
		JSONObject jObj = null;
		InputStream is = null;
		String json = "";
		
		// Making HTTP request
		try {
			// defaultHttpClient
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// Encodes the pairs as a URL-encoded form body, for example (mobileno, 123) and (p, a
			// b) become "mobileno=123&p=a+b". If this constructor throws, the outer catch leaves
			// is null.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			Log.v(tag, "jsonparser http connection ");

			// The inner try logs a failed request separately. Either way, is stays null and
			// control continues to the read step.
			try
			{
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			}catch (Exception e) {
				e.printStackTrace();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null stream makes this block throw, so json stays "". The parse below then fails on
		// the empty text, and the method returns null.
		try {
			Log.v(tag, "jsonparser bufferreader ");


			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();	
			Log.v(tag, "jsonparser toString ");

			json = sb.toString();
			// The full reply body is written to the verbose log.
			Log.v(tag, "jsonparser after toString"+json);

		} 

		catch (Exception e) {

			Log.v(tag, "jsonparser exception ");


			e.printStackTrace();
		}
		// Parse the String to a JSON Object
		try {
			// A reply whose top level is an array or plain text fails here too, so the caller sees
			// null for every kind of failure.
			jObj = new JSONObject(json);
			Log.v(tag, "jsonparser jsonobject "+jObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// return JSON Object
		return jObj;

	}
	
	/**
	 * context is not used. The method returns null when status is not "success" or when "list" is
	 * missing or not an array. It returns an empty list when result is not a JSON object or lacks
	 * "status". Each array entry yields one Vehicles object.
	 */
	public static ArrayList<Vehicles> parseVehicles(Context context,
            String result) {
        ArrayList<Vehicles> vehicleList = new ArrayList<Vehicles>();

        JSONObject jsonObj;
        JSONArray jsonArray;
        try {
            jsonObj = new JSONObject(result);
            Log.i("json", "" + jsonObj);
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                try {
                    jsonArray = jsonObj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Vehicles vd = new Vehicles();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // a missing field leaves the remaining fields of this vehicle unset
                        try {
                            vd.setId(obj.getInt("id"));
                            vd.setNames(obj.getString("vehical_names"));
                            vd.setDescription(obj.getString("description"));
                        	// Rates are decimals, so a price of 12.75 stays 12.75. A numeric
                        	// string such as "150" is accepted.
                        	vd.setVehicle_price((float) obj.getDouble("vehicle_price"));
                        	// getInt truncates decimals, so 12.9 becomes 12, and it also accepts a
                        	// numeric string such as "10".
                        	vd.setBase_km(obj.getInt("base_km"));
                        	vd.setBase_fair((float) obj.getDouble("base_fair"));
                        	vd.setWaiting_time((float) obj.getDouble("free_wait"));
                        	vd.setWaiting_charges((float) obj.getDouble("waiting_charges"));
                        	// These values are kept as text. getString also turns a JSON number
                        	// into its text, so 5 becomes "5".
                        	vd.setExtra(obj.getString("extra"));
                        	vd.setLabour(obj.getString("labour"));
                        	vd.setNigth(obj.getString("night"));
                        	vd.setToll_fees(obj.getString("toll"));
                        	vd.setMax_cap(obj.getString("max"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The object is added even when its field reads stopped early, so the list
                        // size always equals the array length.
                        vehicleList.add(vd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while reading the array itself discards every vehicle parsed so
                    // far.
                    vehicleList = null;
                }
            } else {
                vehicleList = null;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return vehicleList;
    }

	
	
	
	
	
	/**
	 * This follows the same pattern as parseVehicles, reading the "state" array. Name is set
	 * before id, so an entry without "id" keeps its name, and an entry without "name" keeps
	 * neither field.
	 */
	public static ArrayList<StateBean> parseState(Context c, String response) {

        ArrayList<StateBean> stateList = new ArrayList<StateBean>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObj = new JSONObject(response);
            Log.i("json", "" + jsonObj);
            String status = jsonObj.getString("status");
            if (status.equalsIgnoreCase("success")) {
                try {
                    jsonArray = jsonObj.getJSONArray("state");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StateBean p = new StateBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        try {
                            String name = obj.getString("name");
                            p.setName(name);
                            
                            
                            Log.i("tag  State",name);
                            p.setId(obj.getInt("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                       
                        // Partially filled entries are still added, so list positions match array
                        // positions.
                        stateList.add(p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    stateList = null;
                }
            } else {
                stateList = null;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return stateList;
    }
	
	
	
	
	
	
	 /**
	  * Unlike parseCityBeans there is no per-entry catch. One entry without "Name" (capital N)
	  * discards the whole result as null.
	  */
	 public static ArrayList<String> parseCity(Context c, String response) {

	        // Returns bare names in reply order. For example, three entries give a list of three
	        // strings.
	        ArrayList<String> cityList = new ArrayList<String>();
	        JSONArray jsonArray;
	        try {
	            JSONObject jsonObj = new JSONObject(response);
	            Log.i("json", "" + jsonObj);
	            String status = jsonObj.getString("status");
	            if (status.equalsIgnoreCase("success")) {
	                try {
	                    jsonArray = jsonObj.getJSONArray("city");
	                    for (int i = 0; i < jsonArray.length(); i++) {
	                        JSONObject obj = jsonArray.getJSONObject(i);
	                        String name = obj.getString("Name");
	                        Log.i("tag  City",name);
	                      
	                        cityList.add(name);
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();

	                    cityList = null;
	                }
	            } else {
	                cityList = null;
	            }

	        } catch (JSONException e) {

	            e.printStackTrace();
	        }
	        return cityList;
	    }
	 
	 /**
	  * Returns "Select Service" followed by the service names. When status is not "success", or
	  * any entry lacks "service_names", the result is null and the placeholder is discarded too.
	  */
	 public static ArrayList<String> parseServices(Context c, String response) {

	        ArrayList<String> serviceList = new ArrayList<String>();
	        JSONArray jsonArray;
	        try {
	            JSONObject jsonObj = new JSONObject(response);
	            Log.i("json", "" + jsonObj);
	            String status = jsonObj.getString("status");
	            if (status.equalsIgnoreCase("success")) {
	                try {

	                	// The placeholder goes in before the array is read, so a service at array
	                	// index i sits at list index i + 1. Two services give a list of size
	                	// three.
	                	serviceList.add("Select Service");
	                    jsonArray = jsonObj.getJSONArray("list");
	                    for (int i = 0; i < jsonArray.length(); i++) {
	                        JSONObject obj = jsonArray.getJSONObject(i);
	                        String name = obj.getString("service_names");
	                        Log.i("tag  service ",name);
	                      
	                        serviceList.add(name);
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();

	                    serviceList = null;
	                }
	            } else {
	                serviceList = null;
	            }

	        } catch (JSONException e) {

	            e.printStackTrace();
	        }
	        return serviceList;
	    }
	 
	 
	 
	 
	 
	 
	 /**
	  * Keys match parseCity, "city" and "Name", but each entry gets its own catch. An entry
	  * without "Name" is still added, with name and id unset.
	  */
	 public static ArrayList<CityBean> parseCityBeans(Context c, String response) {

	        ArrayList<CityBean> cityList = new ArrayList<CityBean>();
	        JSONArray jsonArray;
	        try {
	            JSONObject jsonObj = new JSONObject(response);
	            Log.i("json", "" + jsonObj);
	            String status = jsonObj.getString("status");
	            if (status.equalsIgnoreCase("success")) {
	                try {
	                    jsonArray = jsonObj.getJSONArray("city");
	                    for (int i = 0; i < jsonArray.length(); i++) {
	                        CityBean p = new CityBean();
	                        JSONObject obj = jsonArray.getJSONObject(i);
	                        try {
	                            String name = obj.getString("Name");
	                            p.setName(name);
	                            p.setId(obj.getInt("id"));
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                       
	                        cityList.add(p);
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();

	                    cityList = null;
	                }
	            } else {
	                cityList = null;
	            }

	        } catch (JSONException e) {

	            e.printStackTrace();
	        }
	        return cityList;
	    }
	
	
	
	/**
	 * Every field is read in its own try, so one missing or malformed field leaves only that field
	 * unset on the booking. A reply with no "list" key throws before the status check, giving an
	 * empty list.
	 */
	public static ArrayList<BookingBean> parseHistoryDetails(Context context,
            String result) {
        ArrayList<BookingBean> bookingList = new ArrayList<BookingBean>();

        JSONObject jsonObj;
        JSONArray jsonArray;
        try {
            jsonObj = new JSONObject(result);
            Log.i("json", "" + jsonObj);
            String status = jsonObj.getString("status");
            // getString on an array returns its JSON text, so an empty array reads as "[]". This
            // is how an empty history is detected without parsing the array.
            String messg=jsonObj.getString("list");
            if(messg.equalsIgnoreCase("[]"))
            {
            	Log.i("parseHistoryDetails", "messg empty"); 
            }
            else
            {
            	Log.i("parseHistoryDetails", "message not empty");
            }
            // An empty list is treated like a failed status, so both give null, not an empty list.
            if (status.equalsIgnoreCase("success")&& !messg.equalsIgnoreCase("[]")) {
                try {
                    jsonArray = jsonObj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BookingBean booking = new BookingBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                       
                        try {
                            booking.setBooking_id(obj.getString("Id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            booking.setFrom(obj.getString("from"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            booking.setTo(obj.getString("To"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	
                        	String dbdate=obj.getString("Booking_Time");
                            
                            // Expects "YYYY-MM-DD hh:mm:ss" and produces "DD/MM/YYYY hh:mm:ss".
                            // Text with no space, or a date without two dashes, throws an index
                            // error here. That error is caught and leaves the booking date unset.
                            String []dbsplit=dbdate.split(" ");
                           
                            String []dt=dbsplit[0].split("-");
                            
                            String date=dt[2]+"/"+dt[1]+"/"+dt[0]+" "+dbsplit[1];
                            Log.i("parsehistory... ", date);
                            booking.setBooking_date(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	booking.setDistance(obj.getString("Distance"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	booking.setDist_price(obj.getString("Dist_price"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	booking.setService(obj.getString("service_type"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	booking.setVehicle(obj.getString("vehicle"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        try {
                        	 
                        	// Uses the same reformatting as Booking_Time, applied to the delivery
                        	// date. A malformed value leaves only the delivery date unset.
                        	String dbdate=obj.getString("Delivery_Time");
                             
                             String []dbsplit=dbdate.split(" ");
                            
                             String []dt=dbsplit[0].split("-");
                             
                             String date=dt[2]+"/"+dt[1]+"/"+dt[0]+" "+dbsplit[1];
                             Log.i("parsehistory... ", date);
                             booking.setDelivery_date(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	booking.setStatus(obj.getString("Status"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        try {
                        	booking.setExt_loc(obj.getString("Exact_loc"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                        	booking.setMob(obj.getString("Mob"));
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        
                        // The booking is added regardless of how many fields were read.
                        bookingList.add(booking);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bookingList = null;
                }
            } else {
                bookingList = null;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return bookingList;
    }
	            
	
	
	
	
	/**
	 * This version reads only id, booking date and total cost for each entry. A rejected status or
	 * an empty "list" gives a one-entry list instead of null. A failure reading the array still
	 * gives null.
	 */
	public static ArrayList<BookingBean> parseHistory(Context context,
            String result) {
        ArrayList<BookingBean> bookingList = new ArrayList<BookingBean>();

        JSONObject jsonObj;
        JSONArray jsonArray;
        try {
            jsonObj = new JSONObject(result);
            Log.i("json", "" + jsonObj);
            String status = jsonObj.getString("status");
            String messg=jsonObj.getString("list");
            if(messg.equalsIgnoreCase("[]"))
            {
            	Log.i("parseHistory", "messg empty"); 
            }
            else
            {
            	Log.i("parseHistory", "message not empty");
            }
            if (status.equalsIgnoreCase("success")&& !messg.equalsIgnoreCase("[]")) {
                try {
                    jsonArray = jsonObj.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BookingBean booking = new BookingBean();
                        JSONObject obj = jsonArray.getJSONObject(i);
                       
                        try {
                            booking.setBooking_id(obj.getString("Id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                       
                        try {
                            String dt=obj.getString("Booking_Time");
                            // Splits on "-" only and swaps the parts, so "YYYY-MM-DD" becomes
                            // "DD/MM/YYYY". Any parts after the third are dropped.
                            String date[]=dt.split("-");
                            String dat=date[2]+"/"+date[1]+"/"+date[0];
                            booking.setBooking_date(dat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                       
                        try {
                        	booking.setTotal_cost(obj.getString("Total_cost"));
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        
                        bookingList.add(booking);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bookingList = null;
                }
            } else {
            	// The placeholder entry has only its booking id set, to the message text. Callers
            	// will see it as a list of size one.
            	BookingBean b=new BookingBean();
            	try {
	                b.setBooking_id("No Record Found..");
	
	                bookingList.add(b);
            	}
	            catch (Exception e) {
	                e.printStackTrace();
	            }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return bookingList;
    }
	            
	
	
	
	
	
	
	
	
}
