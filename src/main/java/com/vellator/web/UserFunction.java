/*
 * Builds form-encoded request bodies for the cargo booking web services and hands each one to a
 * single shared JSONParser, returning the JSONObject its POST call gives back. Each public method
 * makes a fresh name-value list, adds fixed keys and posts to one endpoint constant. No state
 * other than the parser is kept between calls, so the methods can be called in any order. Field
 * names are whatever each server script expects, and their case differs between endpoints, for
 * example Name on signup but name on booking.
 */
package com.vellator.web;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunction{
	
	/**
	 * Created once in the constructor and reused by every request method; it is the only instance
	 * state.
	 */
	private JSONParser jsonParser;
	/**
	 * Log tag shared by most methods; getCost logs under its own tag instead.
	 */
	public static String tag = "Userfunction";
		  /**
		   * Endpoint constants are public, static and not final, so any code can point a request
		   * elsewhere by reassigning one before the call.
		   */
		  public static String URL_SIGNUP = "http://www.cargoservice.example/webservices/signup.php";
		  public static String URL_REGISTER = "http://www.cargoservice.example/webservices/register.php";
		  public static String URL_PROFILE = "http://www.cargoservice.example/webservices/profile.php";
		  public static String URL_VEHICLE= "http://www.cargoservice.example/webservices/vehicles.php";
		  public static String URL_PRICE= "http://www.cargoservice.example/webservices/price.php";
		  public static String URL_FINAL_SUBMIT= "http://www.cargoservice.example/webservices/final_submit.php";
		  public static String URL_PROFILE_EDIT= "http://www.cargoservice.example/webservices/profile_edit.php";
		  public static String URL_BOOKING_HISTORY= "http://www.cargoservice.example/webservices/booking_history.php";
		  public static String URL_HISTORY_DETAILS= "http://www.cargoservice.example/webservices/history_details.php";
		  public static String URL_SERVICE= "http://www.cargoservice.example/webservices/servicetype.php";
		  public static String URL_FORGOT= "http://www.cargoservice.example/webservices/forgot_pass.php";
		  public static String URL_STATE= "http://www.cargoservice.example/webservices/state.php";
		  public static String URL_CITY= "http://www.cargoservice.example/webservices/city.php";
		  public static String URL_CHANGEPASS= "http://www.cargoservice.example/webservices/changepass.php";
	
		  
		  public UserFunction(){
		        jsonParser = new JSONParser();
		}

		
	 	/**
	 	 * Full sign-up that posts eight fields to the signup endpoint. City and state are numeric
	 	 * ids turned into text by string concatenation, so a city of 12 is sent as "12". The keys
	 	 * here start with a capital letter.
	 	 */
	 	public JSONObject setCustomer(String mobileno, String name,String email, String password,String address,int city,int state,String zip){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, mobileno+" "+name+" "+email);
	        params.add(new BasicNameValuePair("mobileno", mobileno));
	        params.add(new BasicNameValuePair("Name", name));
	        params.add(new BasicNameValuePair("Email", email));
	        params.add(new BasicNameValuePair("Password", password));
	        params.add(new BasicNameValuePair("Address", address));
	        params.add(new BasicNameValuePair("City", city+""));
	        params.add(new BasicNameValuePair("State", state+""));
	        params.add(new BasicNameValuePair("Zip", zip));

	        return jsonParser.getJSONFromUrlPost(URL_SIGNUP, params);
	    }
	 	
	 	/**
	 	 * Short registration with only the mobile number and name, posted to the register endpoint
	 	 * rather than the signup one.
	 	 */
	 	public JSONObject setCust(String mobileno, String name){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, mobileno+" "+name);
	        params.add(new BasicNameValuePair("mobileno", mobileno));
	        params.add(new BasicNameValuePair("Name", name));


	        return jsonParser.getJSONFromUrlPost(URL_REGISTER, params);
	    }
	 	/**
	 	 * Looks up one profile by id; the id is sent unchanged under the key id.
	 	 */
	 	public JSONObject getProfile(String id){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, id);
	        params.add(new BasicNameValuePair("id", id));
	       
	       
	        return jsonParser.getJSONFromUrlPost(URL_PROFILE, params);
	    }

	 	/**
	 	 * Requests the vehicle list; the only field is the fixed flag status=true.
	 	 */
	 	public JSONObject getVehicle(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("status", "true"));
	       
	       
	        return jsonParser.getJSONFromUrlPost(URL_VEHICLE, params);
	    }
	 	
	 	/**
	 	 * Asks the price endpoint for a quote. Distance and vehicle type are passed through as
	 	 * strings, so any unit or formatting is left to the caller and the server.
	 	 */
	 	public JSONObject getCost(String distance, String vehicle_type){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i("getCost userfunct", distance+" "+vehicle_type);
	        params.add(new BasicNameValuePair("distance", distance));
	        params.add(new BasicNameValuePair("vehicle_type", vehicle_type));
	       
	       
	        return jsonParser.getJSONFromUrlPost(URL_PRICE, params);
	    }
	 	
	 	/**
	 	 * Submits a finished booking with twelve fields. Parameter names and server keys don't
	 	 * line up one to one: id goes out as customer_id, src as source, dest as destination,
	 	 * vehicle_type as vehicle, deli_time as delivery_time and mobed as mobno. Match by key
	 	 * when changing either side.
	 	 */
	 	public JSONObject setBooking(String name,String id,  String src, String dest, String distance, String vehicle_type, String deli_time,String service, String mobed,String ext_loc, String booktime, String cost){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, id+" "+distance+" "+vehicle_type+" "+service+" "+src+" "+dest+" "+deli_time);
	       
	        	        params.add(new BasicNameValuePair("customer_id", id));
	        params.add(new BasicNameValuePair("source", src));
	        params.add(new BasicNameValuePair("destination", dest));
	        params.add(new BasicNameValuePair("distance", distance));
	        params.add(new BasicNameValuePair("vehicle", vehicle_type));
	        params.add(new BasicNameValuePair("service", service));
	        params.add(new BasicNameValuePair("delivery_time", deli_time));
	        params.add(new BasicNameValuePair("mobno", mobed));
	        params.add(new BasicNameValuePair("ext_loc",ext_loc));
	        params.add(new BasicNameValuePair("booktime",booktime));
	        params.add(new BasicNameValuePair("cost",cost));
	        params.add(new BasicNameValuePair("name",name));
	       
	       
	       
	        return jsonParser.getJSONFromUrlPost(URL_FINAL_SUBMIT, params);
	    }
	 	
		/**
		 * Edits an existing profile identified by customer_id. Unlike setCustomer, the address
		 * goes out as Add, city, state and zip use lower-case keys, and no password is sent.
		 */
		public JSONObject setUpdate(String customer_id,String mobileno, String name,String email, String add,int city,int state,String zip){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, mobileno+" "+name+" "+email);
	        params.add(new BasicNameValuePair("customer_id", customer_id));
	        params.add(new BasicNameValuePair("mobileno", mobileno));
	        params.add(new BasicNameValuePair("Name", name));
	        params.add(new BasicNameValuePair("Email", email));
	        params.add(new BasicNameValuePair("Add", add));
	        params.add(new BasicNameValuePair("city", city+""));
	        params.add(new BasicNameValuePair("state", state+""));
	        params.add(new BasicNameValuePair("zip", zip));

	        

	        return jsonParser.getJSONFromUrlPost(URL_PROFILE_EDIT, params);
	    }
		
	 	public JSONObject getHistory(String customer_id){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, customer_id);
	        params.add(new BasicNameValuePair("customer_id", customer_id));
	        return jsonParser.getJSONFromUrlPost(URL_BOOKING_HISTORY, params);
	    }
	 	
	 	/**
	 	 * The booking id is sent under the key booking_status_id.
	 	 */
	 	public JSONObject getHistoryDetails(String booking_id){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, booking_id);
	        params.add(new BasicNameValuePair("booking_status_id", booking_id));
	        return jsonParser.getJSONFromUrlPost(URL_HISTORY_DETAILS, params);
	    }

	 	/**
	 	 * Fetches service types with the same status=true flag as getVehicle.
	 	 */
	 	public JSONObject getService(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("status", "true"));
	       
	        return jsonParser.getJSONFromUrlPost(URL_SERVICE, params);
	    }
	 	
	 	/**
	 	 * Forgot-password request; only the mobile number is sent, under the key mob.
	 	 */
	 	public JSONObject setPassword(String mob){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("mob", mob));
	       
	        return jsonParser.getJSONFromUrlPost(URL_FORGOT, params);
	    }
	 	
	    /**
	     * Posts an empty parameter list, so the state endpoint receives no input.
	     */
	    public JSONObject getState(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
           
	        return jsonParser.getJSONFromUrlPost(URL_STATE, params);
	    }
	    
	    /**
	     * Also posts no fields, so no state id is sent with the city request.
	     */
	    public JSONObject getCity(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
           
	        return jsonParser.getJSONFromUrlPost(URL_CITY, params);
	    }
	    
	    /**
	     * Changes the password for the account given by customer_id and mobile number; the new
	     * password is sent under the key pass.
	     */
	    public JSONObject changepass(String id,String user, String pass){
	    	
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, id);
	        params.add(new BasicNameValuePair("customer_id", id));
	         params.add(new BasicNameValuePair("mobileno", user));
	        params.add(new BasicNameValuePair("pass", pass));
	        return jsonParser.getJSONFromUrlPost(URL_CHANGEPASS, params);
	    }
}
