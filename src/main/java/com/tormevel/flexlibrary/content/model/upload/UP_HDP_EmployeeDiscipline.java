/*
 * Holds one entry linking an employeeid to a categoryid and typeid, with by, date, details and
 * localId, as a mutable bean on Model_Base; the setters do no lookup or validation of those ids.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_HDP_EmployeeDiscipline extends Model_Base {

	int by;
	int categoryid;
	long date;
	/**
	 * Starts as "", so an entry built without details reads as empty text rather than null.
	 */
	String details="";
	int employeeid;
	int localId;
	int typeid;

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
	}
	public int getCategoryid() {

		return categoryid;
	}
	public void setCategoryid(int categoryid) {

		this.categoryid = categoryid;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public String getDetails() {

		return details;
	}
	public void setDetails(String details) {

		this.details = details;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getTypeid() {

		return typeid;
	}
	public void setTypeid(int typeid) {

		this.typeid = typeid;
	}
}
