/*
 * Links one stored file name to one inspection id, with an active flag and its own row id, all set
 * and read unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_InspectionCertificates extends Model_Base {

	int active;
	int eqinspectioncertificateId;
	/**
	 * Only the file name is kept, not the file content; it starts as "" and its format is not
	 * checked.
	 */
	String filename="";
	int inspectionid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getEqinspectioncertificateId() {

		return eqinspectioncertificateId;
	}
	public void setEqinspectioncertificateId(int eqinspectioncertificateId) {

		this.eqinspectioncertificateId = eqinspectioncertificateId;
	}
	public String getFilename() {

		return filename;
	}
	public void setFilename(String filename) {

		this.filename = filename;
	}
	public int getInspectionid() {

		return inspectionid;
	}
	public void setInspectionid(int inspectionid) {

		this.inspectionid = inspectionid;
	}
}
