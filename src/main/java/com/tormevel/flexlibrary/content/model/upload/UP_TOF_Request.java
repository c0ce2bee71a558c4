/*
 * Holds one request with categoryid, comments, date, employeeid, a startdate and enddate each
 * paired with a half value, and localId, as a mutable bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TOF_Request extends Model_Base {

	int categoryid;
	String comments="";
	long date;
	int employeeid;
	/**
	 * Unlike the long date, startdate and enddate are int, so they top out at 2147483647 and widen
	 * to long when compared with date.
	 */
	int enddate;
	/**
	 * The endhalf and starthalf fields are plain ints; the class accepts any value and does not
	 * check them against the dates.
	 */
	int endhalf;
	int localId;
	int startdate;
	int starthalf;

	public int getCategoryid() {

		return categoryid;
	}
	public void setCategoryid(int categoryid) {

		this.categoryid = categoryid;
	}
	public String getComments() {

		return comments;
	}
	public void setComments(String comments) {

		this.comments = comments;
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
	public int getEnddate() {

		return enddate;
	}
	public void setEnddate(int enddate) {

		this.enddate = enddate;
	}
	public int getEndhalf() {

		return endhalf;
	}
	public void setEndhalf(int endhalf) {

		this.endhalf = endhalf;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getStartdate() {

		return startdate;
	}
	public void setStartdate(int startdate) {

		this.startdate = startdate;
	}
	public int getStarthalf() {

		return starthalf;
	}
	public void setStarthalf(int starthalf) {

		this.starthalf = starthalf;
	}
}
