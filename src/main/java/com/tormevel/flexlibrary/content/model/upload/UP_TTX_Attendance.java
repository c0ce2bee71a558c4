/*
 * Holds one entry of the attendees array of UP_TTX_Toolbox. Each field is declared after its
 * accessors, which Java allows, and unset ints read as 0.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TTX_Attendance extends Model_Base{

	int localId;
	
	public int getNfc() {
		return nfc;
	}

	public void setNfc(int nfc) {
		this.nfc = nfc;
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	int nfc;

	/**
	 * As in UP_TOR_Attendance, the lowercase-c names getcId and setcId map to a JavaBeans property
	 * called cId.
	 */
	public int getcId() {
		return cId;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	int cId;

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	int eid;

	public int getLcId() {
		return lcId;
	}

	public void setLcId(int lcId) {
		this.lcId = lcId;
	}

	int lcId;

	public int getSubmitted() {
		return submitted;
	}

	public void setSubmitted(int submitted) {
		this.submitted = submitted;
	}

	int submitted;

	public int getCompany() {
		return company;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	int company;
	
	/**
	 * Starts empty, so the getter returns a String until null is set.
	 */
	String signature="";


	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature ;
	}
}
