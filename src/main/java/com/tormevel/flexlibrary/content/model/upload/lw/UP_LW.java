/*
 * Holds one UP_LW record as plain state: employee and project ids, a long date, start and end
 * times, text coordinates, a type and two ids. Each field has a getter and setter. Nothing here
 * relates start_time to end_time or derives actionTime from them, so each value is whatever was
 * last set.
 */
package com.tormevel.flexlibrary.content.model.upload.lw;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_LW extends Model_Base {

	/**
	 * actionTime is an int while start_time and end_time are longs, so storing a difference of the
	 * two longs here would need a narrowing cast.
	 */
	int actionTime;
	long date;
	int employeeid;
	long end_time;
	/**
	 * Coordinates are stored as text with "" defaults, so an unset position reads as empty strings
	 * rather than 0.
	 */
	String lat="";
	int localId;
	String lon="";
	int projectid;
	int serverid;
	long start_time;
	int type;

	public int getActionTime() {

		return actionTime;
	}
	public void setActionTime(int actionTime) {

		this.actionTime = actionTime;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public long getEnd_time() {

		return end_time;
	}
	public void setEnd_time(long end_time) {

		this.end_time = end_time;
	}
	public String getLat() {

		return lat;
	}
	public void setLat(String lat) {

		this.lat = lat;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getLon() {

		return lon;
	}
	public void setLon(String lon) {

		this.lon = lon;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getServerid() {

		return serverid;
	}
	public void setServerid(int serverid) {

		this.serverid = serverid;
	}
	public long getStart_time() {

		return start_time;
	}
	public void setStart_time(long start_time) {

		this.start_time = start_time;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
