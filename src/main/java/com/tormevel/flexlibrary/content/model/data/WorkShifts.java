/*
 * Holds a named shift entry with an int active flag and its id in shiftsId, each exposed through a
 * plain getter and setter.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WorkShifts extends Model_Base {

	int active;
	String name="";
	int shiftsId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getShiftsId() {

		return shiftsId;
	}
	public void setShiftsId(int shiftsId) {

		this.shiftsId = shiftsId;
	}
}
