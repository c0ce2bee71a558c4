/*
 * One file name tied to an inspection id, with an active flag and a row id, through plain
 * accessors; it has the same shape as the inspection certificate record.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_InspectionPhotos extends Model_Base {

	int active;
	int eqinspectionphotoId;
	/**
	 * Starts as ""; nothing here checks the name's format or that the file exists.
	 */
	String filename="";
	int inspectionid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getEqinspectionphotoId() {

		return eqinspectionphotoId;
	}
	public void setEqinspectionphotoId(int eqinspectionphotoId) {

		this.eqinspectionphotoId = eqinspectionphotoId;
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
