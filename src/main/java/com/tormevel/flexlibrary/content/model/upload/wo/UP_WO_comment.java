/*
 * One entry of UP_WO_WorkOrder's comments array: comment text, companyid, date, employeeid,
 * submitted, localId, woid and lwoid. Each field has a getter and a setter that store the value
 * unchanged.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_comment extends Model_Base {

	/**
	 * Starts as an empty string rather than null.
	 */
	String comment="";
	int companyid;
	/**
	 * A long that defaults to 0 until setDate is called.
	 */
	long date;
	int employeeid;
	int localId;
	/**
	 * lwoid and woid are separate ints; setting one leaves the other unchanged at whatever it
	 * held, 0 by default.
	 */
	int lwoid;
	int submitted;
	int woid;

	public String getComment() {

		return comment;
	}
	public void setComment(String comment) {

		this.comment = comment;
	}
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
	public int getLwoid() {

		return lwoid;
	}
	public void setLwoid(int lwoid) {

		this.lwoid = lwoid;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
}
