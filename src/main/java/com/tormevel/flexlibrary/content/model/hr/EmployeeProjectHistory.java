/*
 * Links an employeeid to a projectid over a startdate to enddate span, stored as a mutable bean on
 * Model_Base; the accessors only copy values in and out.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EmployeeProjectHistory extends Model_Base {

	int employeeid;
	int employeeprojecthistoryId;
	/**
	 * Both dates are long and default to 0; nothing here checks that enddate is not before
	 * startdate, so an inverted span is kept as given.
	 */
	long enddate;
	int projectid;
	long startdate;

	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public int getEmployeeprojecthistoryId() {

		return employeeprojecthistoryId;
	}
	public void setEmployeeprojecthistoryId(int employeeprojecthistoryId) {

		this.employeeprojecthistoryId = employeeprojecthistoryId;
	}
	public long getEnddate() {

		return enddate;
	}
	public void setEnddate(long enddate) {

		this.enddate = enddate;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public long getStartdate() {

		return startdate;
	}
	public void setStartdate(long startdate) {

		this.startdate = startdate;
	}
}
