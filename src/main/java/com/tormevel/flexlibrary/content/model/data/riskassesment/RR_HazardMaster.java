package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one named hazard entry with a display order, an active flag, and a file given as both a
 * filename and filedata string, keyed by hazardconfigId.
 */
public class RR_HazardMaster extends Model_Base {

	int active;
	int displayorder;
	/**
	 * filedata is a String starting as "", so any file content must be held as text by whoever
	 * sets it; this class neither encodes nor decodes it.
	 */
	String filedata="";
	String filename="";
	int hazardconfigId;
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getFiledata() {

		return filedata;
	}
	public void setFiledata(String filedata) {

		this.filedata = filedata;
	}
	public String getFilename() {

		return filename;
	}
	public void setFilename(String filename) {

		this.filename = filename;
	}
	public int getHazardconfigId() {

		return hazardconfigId;
	}
	public void setHazardconfigId(int hazardconfigId) {

		this.hazardconfigId = hazardconfigId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
