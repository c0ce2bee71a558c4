/*
 * Holds one training record for an employeeid and moduleid. It carries a course name, two long
 * date fields, certificate strings and an active flag behind pass-through accessors.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubEmployeeTrainingRecord extends Model_Base{

	int subemployeetrId;
	int employeeid;
	int moduleid;
	String coursename = "";
	/**
	 * datecompleted and expiry are longs that default to 0. Nothing here checks that expiry comes
	 * after datecompleted or derives one from the other.
	 */
	long datecompleted;
	long expiry;
	/**
	 * certificate and certno start as empty strings, so an unset record returns empty text rather
	 * than null unless a setter stores null.
	 */
	String certificate = "";
	String certno = "";
	int active;

	public int getSubemployeetrId() {
		return subemployeetrId;
	}

	public void setSubemployeetrId(int subemployeetrId) {
		this.subemployeetrId = subemployeetrId;
	}

	public int getEmployeeid() {
		return employeeid;
	}

	public void setEmployeeid(int employeeid) {
		this.employeeid = employeeid;
	}

	public int getModuleid() {
		return moduleid;
	}

	public void setModuleid(int moduleid) {
		this.moduleid = moduleid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public long getDatecompleted() {
		return datecompleted;
	}

	public void setDatecompleted(long datecompleted) {
		this.datecompleted = datecompleted;
	}

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getCertno() {
		return certno;
	}

	public void setCertno(String certno) {
		this.certno = certno;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

}
