/*
 * Holds one document: title, description, filename and datafile text, a category id, an employee
 * id, a version number, a long lastupdate and its own id.
 */
package com.tormevel.flexlibrary.content.model.data.docs;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Documents extends Model_Base {

	int active;
	/**
	 * catid is a bare int; no object reference comes with it.
	 */
	int catid;
	/**
	 * datafile and filename are separate strings; setting one does not change the other.
	 */
	String datafile="";
	String description="";
	int doclibdocumentId;
	int employeeid;
	String filename="";
	/**
	 * lastupdate is a long that only setLastupdate overwrites; calling the other setters leaves it
	 * unchanged.
	 */
	long lastupdate;
	String title="";
	/**
	 * version is an int set directly; no setter increments it.
	 */
	int version;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getCatid() {

		return catid;
	}
	public void setCatid(int catid) {

		this.catid = catid;
	}
	public String getDatafile() {

		return datafile;
	}
	public void setDatafile(String datafile) {

		this.datafile = datafile;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public int getDoclibdocumentId() {

		return doclibdocumentId;
	}
	public void setDoclibdocumentId(int doclibdocumentId) {

		this.doclibdocumentId = doclibdocumentId;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public String getFilename() {

		return filename;
	}
	public void setFilename(String filename) {

		this.filename = filename;
	}
	public long getLastupdate() {

		return lastupdate;
	}
	public void setLastupdate(long lastupdate) {

		this.lastupdate = lastupdate;
	}
	public String getTitle() {

		return title;
	}
	public void setTitle(String title) {

		this.title = title;
	}
	public int getVersion() {

		return version;
	}
	public void setVersion(int version) {

		this.version = version;
	}
}
