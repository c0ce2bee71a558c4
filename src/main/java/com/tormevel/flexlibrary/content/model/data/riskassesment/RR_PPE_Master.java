package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one named entry with a display order, an active flag, an extra string, and a file given as
 * both filename and filedata, keyed by ppeconfigId. Each accessor stores or returns its field
 * unchanged.
 */
public class RR_PPE_Master extends Model_Base {

	int active;
	int displayorder;
	/**
	 * extra is free text starting as ""; this class gives it no structure.
	 */
	String extra="";
	/**
	 * filedata is held as a String, so file content must already be in text form when it is set.
	 */
	String filedata="";
	String filename="";
	String name="";
	int ppeconfigId;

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
	public String getExtra() {

		return extra;
	}
	public void setExtra(String extra) {

		this.extra = extra;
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
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getPpeconfigId() {

		return ppeconfigId;
	}
	public void setPpeconfigId(int ppeconfigId) {

		this.ppeconfigId = ppeconfigId;
	}
}
