package com.vellator.bean;

/**
 * Holder for one city of city.php: its id and name.
 */
public class CityBean {
	int id;
	String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
