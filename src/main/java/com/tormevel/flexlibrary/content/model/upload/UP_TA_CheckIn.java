/*
 * Holds one entry with companyid, dayid, employeeid, projectid, a time, a photo string and lat and
 * lon strings, tagged by localId, as a mutable bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TA_CheckIn extends Model_Base {

	int companyid;
	int dayid;
	int employeeid;
	/**
	 * The lat and lon fields are Strings, not numbers, so they keep whatever text is set; "51.5"
	 * stays "51.5" with no parsing or range check. Both start as "".
	 */
	String lat="";
	int localId;
	String lon="";
	String photo="";
	int projectid;
	/**
	 * A long defaulting to 0 and separate from dayid; setting one does not change the other.
	 */
	long time;

	public int getCompanyid() {

		return companyid;
	}
	public void setCompanyid(int companyid) {

		this.companyid = companyid;
	}
	public int getDayid() {

		return dayid;
	}
	public void setDayid(int dayid) {

		this.dayid = dayid;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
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
	public String getPhoto() {

		return photo;
	}
	public void setPhoto(String photo) {

		this.photo = photo;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public long getTime() {

		return time;
	}
	public void setTime(long time) {

		this.time = time;
	}
}
