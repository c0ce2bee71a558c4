/*
 * Holds one entry pairing an employee id with a project id, along with a name, an active flag and
 * its own id.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ProjectSupers extends Model_Base {

	int active;
	int employeeid;
	/**
	 * name is text kept on its own; setting employeeid does not update it, so the two can
	 * disagree.
	 */
	String name="";
	int projectid;
	int projectsupersId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getProjectsupersId() {

		return projectsupersId;
	}
	public void setProjectsupersId(int projectsupersId) {

		this.projectsupersId = projectsupersId;
	}
}
