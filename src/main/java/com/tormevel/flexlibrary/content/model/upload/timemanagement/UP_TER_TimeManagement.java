/*
 * Holds one time-management entry as plain fields: companyid, employeeid, complete, start and end
 * times, start and end GPS text, source, sourceid and localId. Each field has a getter and a
 * setter that pass the value straight through, with no checks or derived values.
 */
package com.tormevel.flexlibrary.content.model.upload.timemanagement;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TER_TimeManagement extends Model_Base {

	int companyid;
	int complete;
	int employeeid;
	/**
	 * GPS positions are kept as text, not numbers; like the other String fields here, this one
	 * starts as an empty string, so a new instance reads as "" rather than null.
	 */
	String endgps="";
	/**
	 * Both times are plain longs that default to 0; nothing here ties endtime to starttime, so any
	 * order is stored as given.
	 */
	long endtime;
	int localId;
	String source="";
	int sourceid;
	String startgps="";
	long starttime;

	public int getCompanyid() {

		return companyid;
	}
	public void setCompanyid(int companyid) {

		this.companyid = companyid;
	}
	public int getComplete() {

		return complete;
	}
	public void setComplete(int complete) {

		this.complete = complete;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public String getEndgps() {

		return endgps;
	}
	public void setEndgps(String endgps) {

		this.endgps = endgps;
	}
	public long getEndtime() {

		return endtime;
	}
	public void setEndtime(long endtime) {

		this.endtime = endtime;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getSource() {

		return source;
	}
	public void setSource(String source) {

		this.source = source;
	}
	public int getSourceid() {

		return sourceid;
	}
	public void setSourceid(int sourceid) {

		this.sourceid = sourceid;
	}
	public String getStartgps() {

		return startgps;
	}
	public void setStartgps(String startgps) {

		this.startgps = startgps;
	}
	public long getStarttime() {

		return starttime;
	}
	public void setStarttime(long starttime) {

		this.starttime = starttime;
	}
}
