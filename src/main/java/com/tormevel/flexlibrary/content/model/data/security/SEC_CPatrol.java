/*
 * Holds one patrol record for a project: active flag, key, display order, start and end strings,
 * lone flag and name. Each field has a getter that returns it unchanged and a setter that
 * overwrites it. No method compares or derives values, so the start and end pair is kept just as
 * the caller supplies it.
 */
package com.tormevel.flexlibrary.content.model.data.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SEC_CPatrol extends Model_Base {

	int active;
	int cppatrolId;
	int displayorder;
	/**
	 * start and end are plain strings, and nothing in this class parses them, checks their format
	 * or makes sure that start comes before end.
	 */
	String end="";
	/**
	 * lone is an int that keeps whatever value it is given, with no limit to 0 or 1.
	 */
	int lone;
	String name="";
	int projectid;
	String start="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getCppatrolId() {

		return cppatrolId;
	}
	public void setCppatrolId(int cppatrolId) {

		this.cppatrolId = cppatrolId;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getEnd() {

		return end;
	}
	public void setEnd(String end) {

		this.end = end;
	}
	public int getLone() {

		return lone;
	}
	public void setLone(int lone) {

		this.lone = lone;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getStart() {

		return start;
	}
	public void setStart(String start) {

		this.start = start;
	}
}
