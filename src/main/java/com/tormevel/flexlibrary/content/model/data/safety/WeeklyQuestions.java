/*
 * Holds one weekly question record as four mutable fields, each with a getter that returns it
 * unchanged and a setter that overwrites it. The ints start at 0 and name starts as an empty
 * string.
 */
package com.tormevel.flexlibrary.content.model.data.safety;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WeeklyQuestions extends Model_Base {

	int active;
	int displayorder;
	String name="";
	/**
	 * The section key is a bare int that no code here checks against a section record, and it
	 * stays 0 until it is set.
	 */
	int weeklyinspectionsectionsId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getWeeklyinspectionsectionsId() {

		return weeklyinspectionsectionsId;
	}
	public void setWeeklyinspectionsectionsId(int weeklyinspectionsectionsId) {

		this.weeklyinspectionsectionsId = weeklyinspectionsectionsId;
	}
}
