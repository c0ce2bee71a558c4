/*
 * Holds four int ids, catid, employeeid, projectid and sitehseId, with getters and setters that
 * copy them in and out unchanged.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ProjectPermissions extends Model_Base {

	/**
	 * All four fields default to 0 until set, and no setter checks the range.
	 */
	int catid;
	int employeeid;
	int projectid;
	int sitehseId;

	public int getCatid() {

		return catid;
	}
	public void setCatid(int catid) {

		this.catid = catid;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getSitehseId() {

		return sitehseId;
	}
	public void setSitehseId(int sitehseId) {

		this.sitehseId = sitehseId;
	}
}
