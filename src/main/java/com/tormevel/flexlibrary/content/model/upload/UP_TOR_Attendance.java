/*
 * Holds one entry of the attendees array of UP_TOR_Orientation, made of int ids and flags plus
 * text fields. Its accessors only read and write the fields, with no checks.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TOR_Attendance extends Model_Base{

	int localId;
	int cId;
	int eid;
	int projectid;
	int completed;
	int nfc;
	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	/**
	 * The lowercase-c accessor names getcId and setcId map, under JavaBeans naming, to a property
	 * named cId.
	 */
	public int getcId() {
		return cId;
	}
	public void setcId(int cId) {
		this.cId = cId;
	}
	public int getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public int getProjectid() {
		return projectid;
	}
	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}
	public int getCompleted() {
		return completed;
	}
	public void setCompleted(int completed) {
		this.completed = completed;
	}
	public int getNfc() {
		return nfc;
	}
	public void setNfc(int nfc) {
		this.nfc = nfc;
	}
	/**
	 * Every String field in this class starts as an empty string, so its getter returns non-null
	 * until a setter receives null.
	 */
	String signature="";


	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature ;
	}
	
	String pmi="";

	public String getPmi() {
		return pmi;
	}

	public void setPmi(String pmi) {
		this.pmi = pmi ;
	}
	
	
	/**
	 * company is an int while companyother is free text, and the code does not tie the two
	 * together.
	 */
	int company;

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company ;
	}
	
	
	String companyother="";
	
	public String getCompanyother() {
		return companyother;
	}

	public void setCompanyother(String companyother) {
		this.companyother = companyother ;
	}
	
	
	String firstname="";
	String surname="";

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname ;
	}
	
	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname ;
	}
}
