/*
 * Holds one vehicle's fare record, matching one row of the VEHICLES table.
 * DatabaseHandler.getVehicleDesp fills it column by column, and insertVehicles writes it back in
 * the same field order. FaresExpandableAdapter reads it for display. Counts and amounts are int or
 * float, while night, labour, toll, max capacity and extra are free text.
 */
package com.vellator.bean;

public class Vehicles {
	/**
	 * Written to VH_ID by insertVehicles. An existing row with the same id is replaced there, not
	 * duplicated.
	 */
	int id;
	/**
	 * Stored in BASE_KM and shown by the fares adapter with a " Km" suffix.
	 */
	int base_km;
	String names;
	String description;
	String extra;
	/**
	 * Read from the NIGTH column; the fares adapter shows it with an "Rs." prefix.
	 */
	String nigth;
	String labour;
	String toll_fees;
	/**
	 * Text, not a number, so the fares adapter appends " Kg" to it without parsing.
	 */
	String max_cap;
	float base_fair;
	/**
	 * Read from FREE_WAITING_TIME and shown without a unit.
	 */
	float waiting_time;
	float waiting_charges;
	float vehicle_price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBase_km() {
		return base_km;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getNigth() {
		return nigth;
	}

	public void setNigth(String nigth) {
		this.nigth = nigth;
	}

	public String getLabour() {
		return labour;
	}

	public void setLabour(String labour) {
		this.labour = labour;
	}

	public String getToll_fees() {
		return toll_fees;
	}

	public void setToll_fees(String toll_fees) {
		this.toll_fees = toll_fees;
	}

	public String getMax_cap() {
		return max_cap;
	}

	public void setMax_cap(String max_cap) {
		this.max_cap = max_cap;
	}

	public void setBase_km(int base_km) {
		this.base_km = base_km;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getVehicle_price() {
		return vehicle_price;
	}

	public void setVehicle_price(float vehicle_price) {
		this.vehicle_price = vehicle_price;
	}

	public float getBase_fair() {
		return base_fair;
	}

	public void setBase_fair(float base_fair) {
		this.base_fair = base_fair;
	}

	public float getWaiting_time() {
		return waiting_time;
	}

	public void setWaiting_time(float waiting_time) {
		this.waiting_time = waiting_time;
	}

	public float getWaiting_charges() {
		return waiting_charges;
	}

	public void setWaiting_charges(float waiting_charges) {
		this.waiting_charges = waiting_charges;
	}
	
	
}
