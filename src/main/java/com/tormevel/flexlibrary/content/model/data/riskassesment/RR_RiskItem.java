/*
 * Mutable bean of four integer fields and two text fields, each stored and returned unchanged by
 * its getter and setter.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_RiskItem extends Model_Base{

	int rritemId;
	int type;
	int rrid;
	String details = "";
	/**
	 * The display order is kept as text, so any sorting on the raw value compares strings: "10"
	 * sorts before "9" unless it is converted to a number first.
	 */
	String displayorder = "";
	int active;
	
	public RR_RiskItem() {
		
	}

	public int getRritemId() {
		return rritemId;
	}

	public void setRritemId(int id) {
		this.rritemId = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRrid() {
		return rrid;
	}

	public void setRrid(int rrid) {
		this.rrid = rrid;
	}


	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}


	public String getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}
	
	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
