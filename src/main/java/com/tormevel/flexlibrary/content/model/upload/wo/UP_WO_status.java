/*
 * Holds companyid, employeeid, status, woid, localId and a date. Each field has a getter and a
 * setter that pass the value straight through.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_status extends Model_Base {

	int companyid;
	/**
	 * The only long here; it defaults to 0 until setDate is called.
	 */
	long date;
	int employeeid;
	int localId;
	int status;
	int woid;

	public int getCompanyid() {

		return companyid;
	}
	public void setCompanyid(int companyid) {

		this.companyid = companyid;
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
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
}
