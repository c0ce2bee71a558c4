/*
 * Ties one certificate file name to one maintenance id, with an active flag and a row id; values
 * pass through the accessors unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MaintenanceCertificates extends Model_Base {

	int active;
	int eqmaintenancecertificateId;
	String filename="";
	/**
	 * maintenanceid is the only link to the parent record, and it defaults to 0 when unset.
	 */
	int maintenanceid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getEqmaintenancecertificateId() {

		return eqmaintenancecertificateId;
	}
	public void setEqmaintenancecertificateId(int eqmaintenancecertificateId) {

		this.eqmaintenancecertificateId = eqmaintenancecertificateId;
	}
	public String getFilename() {

		return filename;
	}
	public void setFilename(String filename) {

		this.filename = filename;
	}
	public int getMaintenanceid() {

		return maintenanceid;
	}
	public void setMaintenanceid(int maintenanceid) {

		this.maintenanceid = maintenanceid;
	}
}
