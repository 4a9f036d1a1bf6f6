package com.vellator.bean;

/**
 * Holder for one state of state.php: its id and name.
 */
public class StateBean {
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
