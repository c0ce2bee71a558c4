/*
 * Mutable bean holding an identifier, three text fields, an integer display order, an active flag
 * and a public selected flag. The accessors store and return values unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Templates extends Model_Base {

	/**
	 * This field is public and boxed, and it has no accessor. It starts as null, so unboxing it
	 * into a boolean before anything assigns it throws NullPointerException.
	 */
	public Boolean selected;
	int rrtemplateId;
	String name = "";
	String riskof = "";
	String current = "";
	String additional = "";
	/**
	 * Unlike the text display order of the risk items, this one is an int, so it orders
	 * numerically: 9 comes before 10.
	 */
	int displayorder;
	int active;
	
	public RR_Templates() {
	}
	
	public int getRrtemplateId() {
		return rrtemplateId;
	}

	public void setRrtemplateId(int id) {
		this.rrtemplateId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRiskof() {
		return riskof;
	}

	public void setRiskof(String riskof) {
		this.riskof = riskof;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
	
	
	
}
