/*
 * Holds three int ids pairing an employee with a group, each with a plain getter and setter.
 * Nothing checks the values, so each id reads as 0 until its setter is called.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EP_membergroups extends Model_Base {
	int employeeid;
	int groupid;
	int empmembergroupsId;

	public int getEmpmembergroupsId() {
		return empmembergroupsId;
	}

	public void setEmpmembergroupsId(int empmembergroupsId) {
		this.empmembergroupsId = empmembergroupsId;
	}

	
	
	public int getEmployeeid() {
		return employeeid;
	}

	public void setEmployeeid(int employeeid) {
		this.employeeid = employeeid;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}
	

}
