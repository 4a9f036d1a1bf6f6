/*
 * Mutable holder for one booking's values, each kept as a string with a plain getter and setter;
 * nothing is validated or converted, and an unset field stays null.
 */
package com.vellator.bean;

/**
 * Holder for one booking, as booking_history.php and history_details.php give it.
 */
public class BookingBean {
	String booking_id;
	String from;
	String to;
	String booking_date;
	/**
	 * The distance and prices are text, so any arithmetic needs the caller to parse them first.
	 */
	String distance;
	String dist_price;
	String service;
	String vehicle;
	/**
	 * booking_date and delivery_date are separate strings; no format is enforced here.
	 */
	String delivery_date;
	String status;
	String ext_loc;
	/**
	 * The contact mobile for this booking, kept apart from the customer's own record.
	 */
	String mob;
	String total_cost;

	public String getBooking_id() {
		return booking_id;
	}

	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getBooking_date() {
		return booking_date;
	}

	public void setBooking_date(String booking_date) {
		this.booking_date = booking_date;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDist_price() {
		return dist_price;
	}

	public void setDist_price(String dist_price) {
		this.dist_price = dist_price;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getDelivery_date() {
		return delivery_date;
	}

	public void setDelivery_date(String delivery_date) {
		this.delivery_date = delivery_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getExt_loc() {
		return ext_loc;
	}

	public void setExt_loc(String ext_loc) {
		this.ext_loc = ext_loc;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getTotal_cost() {
		return total_cost;
	}

	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}
}
