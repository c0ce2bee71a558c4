/*
 * Holds one entry with by, date, employeeid, localId and projectid as a mutable bean on
 * Model_Base; setters store values as given.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EP_EmployeeTransfer extends Model_Base {

	int by;
	long date;
	int employeeid;
	int localId;
	/**
	 * Stored as given; nothing here checks the value or keeps any earlier one.
	 */
	int projectid;

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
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
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
}
