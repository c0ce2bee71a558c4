/*
 * Holds an active value, display order, employeetypeId and name as a mutable bean on Model_Base,
 * with plain getters and setters and no checks.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EmployeeTypes extends Model_Base {

	int active;
	int displayorder;
	int employeetypeId;
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	/**
	 * The class never sorts by this value; it only stores it.
	 */
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getEmployeetypeId() {

		return employeetypeId;
	}
	public void setEmployeetypeId(int employeetypeId) {

		this.employeetypeId = employeetypeId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
