/*
 * Holds one entry tying an employeeid and eqid to a projectid, with by, date, signature, submitted
 * and localId, as a mutable bean on Model_Base; setters store values unchecked.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQA_CheckOut extends Model_Base {

	int by;
	long date;
	int employeeid;
	int eqid;
	int localId;
	int projectid;
	/**
	 * A String starting as ""; the class keeps whatever text is set and never checks its format or
	 * size.
	 */
	String signature="";
	/**
	 * An int changed only through setSubmitted or package access; no other field affects it.
	 */
	int submitted;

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
	public int getEqid() {

		return eqid;
	}
	public void setEqid(int eqid) {

		this.eqid = eqid;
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
	public String getSignature() {

		return signature;
	}
	public void setSignature(String signature) {

		this.signature = signature;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
}
