package com.vellator.web;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunction{
	
	private JSONParser jsonParser;
	public static String tag = "Userfunction";
		  public static String URL_1 = "http://www.cargoservice.example/webservices/signup.php";
		  public static String URL_2 = "http://www.cargoservice.example/webservices/register.php";
		  public static String URL_3 = "http://www.cargoservice.example/webservices/profile.php";
		  public static String URL_4= "http://www.cargoservice.example/webservices/vehicles.php";
		  public static String URL_5= "http://www.cargoservice.example/webservices/price.php";
		  public static String URL_6= "http://www.cargoservice.example/webservices/final_submit.php";
		  public static String URL_7= "http://www.cargoservice.example/webservices/profile_edit.php";
		  public static String URL_8= "http://www.cargoservice.example/webservices/booking_history.php";
		  public static String URL_9= "http://www.cargoservice.example/webservices/history_details.php";
		  public static String URL_10= "http://www.cargoservice.example/webservices/servicetype.php";
		  public static String URL_11= "http://www.cargoservice.example/webservices/forgot_pass.php";
		  public static String URL_12= "http://www.cargoservice.example/webservices/state.php";
		  public static String URL_13= "http://www.cargoservice.example/webservices/city.php";
		  public static String URL_14= "http://www.cargoservice.example/webservices/changepass.php";
	
		  
		  public UserFunction(){
		        jsonParser = new JSONParser();
		}

		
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

	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_1, params);
	        return json;
	    }
	 	
	 	public JSONObject setCust(String mobileno, String name){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, mobileno+" "+name);
	        params.add(new BasicNameValuePair("mobileno", mobileno));
	        params.add(new BasicNameValuePair("Name", name));


	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_2, params);
	        return json;
	    }
	 	public JSONObject getProfile(String id){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, id);
	        params.add(new BasicNameValuePair("id", id));
	       
	       
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_3, params);
	        return json;
	    }

	 	public JSONObject getVehicle(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("status", "true"));
	       
	       
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_4, params);
	        return json;
	    }
	 	
	 	public JSONObject getCost(String distance, String vehicle_type){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i("getCost userfunct", distance+" "+vehicle_type);
	        params.add(new BasicNameValuePair("distance", distance));
	        params.add(new BasicNameValuePair("vehicle_type", vehicle_type));
	       
	       
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_5, params);
	        return json;
	    }
	 	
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
	       
	       
	       
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_6, params);
	        return json;
	    }
	 	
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

	        

	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_7, params);
	        return json;
	    }
		
	 	public JSONObject getHistory(String customer_id){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, customer_id);
	        params.add(new BasicNameValuePair("customer_id", customer_id));
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_8, params);
	        return json;
	    }
	 	
	 	public JSONObject getHistoryDetails(String booking_id){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, booking_id);
	        params.add(new BasicNameValuePair("booking_status_id", booking_id));
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_9, params);
	        return json;
	    }

	 	public JSONObject getService(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("status", "true"));
	       
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_10, params);
	        return json;
	    }
	 	
	 	public JSONObject setPassword(String mob){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("mob", mob));
	       
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_11, params);
	        return json;
	    }
	 	
	    public JSONObject getState(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
           
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_12, params);
	        return json;
	    }
	    
	    public JSONObject getCity(){

	        List<NameValuePair> params = new ArrayList<NameValuePair>();
           
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_13, params);
	        return json;
	    }
	    
	    public JSONObject changepass(String id,String user, String pass){
	    	
	    	List<NameValuePair> params = new ArrayList<NameValuePair>();
	        Log.i(tag, id);
	        params.add(new BasicNameValuePair("customer_id", id));
	         params.add(new BasicNameValuePair("mobileno", user));
	        params.add(new BasicNameValuePair("pass", pass));
	        JSONObject json = jsonParser.getJSONFromUrlPost(URL_14, params);
	        return json;
	    }
}
