/*
 * Holds one record with companyid, date, employees, localId, number, owner, projectid and
 * submitted values, plus an array of UP_FLRA_attachment, as a mutable bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_FLRA_record extends Model_Base {

	int companyid;
	long date;
	int employees;
	int localId;
	/**
	 * Because number is a long, it fits values beyond the int range of the other ids.
	 */
	long number;
	int owner;
	int projectid;
	int submitted;
	/**
	 * Stays null until setAttachments is called; the setter keeps the caller's array reference, so
	 * later changes to that array's elements are seen through this object.
	 */
	UP_FLRA_attachment[] attachments;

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
	public int getEmployees() {

		return employees;
	}
	public void setEmployees(int employees) {

		this.employees = employees;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public long getNumber() {

		return number;
	}
	public void setNumber(long number) {

		this.number = number;
	}
	public int getOwner() {

		return owner;
	}
	public void setOwner(int owner) {

		this.owner = owner;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	public void setAttachments(UP_FLRA_attachment[] attachments) {

		this.attachments = attachments;
	}
}
