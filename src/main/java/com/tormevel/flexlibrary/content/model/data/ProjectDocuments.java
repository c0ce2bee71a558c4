/*
 * Holds one project document entry: directory and file name text plus ints for parent, its own id
 * and the project id.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ProjectDocuments extends Model_Base {

	int active;
	/**
	 * directory and filename are kept separately and never joined here.
	 */
	String directory="";
	String filename="";
	/**
	 * parent is a plain int; nothing here checks that it names an existing entry or differs from
	 * this entry's projdocsid.
	 */
	int parent;
	int projdocsid;
	int projectid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getDirectory() {

		return directory;
	}
	public void setDirectory(String directory) {

		this.directory = directory;
	}
	public String getFilename() {

		return filename;
	}
	public void setFilename(String filename) {

		this.filename = filename;
	}
	public int getParent() {

		return parent;
	}
	public void setParent(int parent) {

		this.parent = parent;
	}
	public int getProjdocsid() {

		return projdocsid;
	}
	public void setProjdocsid(int projdocsid) {

		this.projdocsid = projdocsid;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
}
