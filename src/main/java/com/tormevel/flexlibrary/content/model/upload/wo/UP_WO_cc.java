/*
 * One entry of UP_WO_WorkOrder's interested array: company text, employeeid, localId, woid and
 * lwoid, each with a plain getter and setter.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_cc extends Model_Base {

	/**
	 * company is a String here, while the other records keep companyid as an int.
	 */
	String company="";
	int employeeid;
	int localId;
	int lwoid;
	int woid;

	public String getCompany() {

		return company;
	}
	public void setCompany(String company) {

		this.company = company;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getLwoid() {

		return lwoid;
	}
	public void setLwoid(int lwoid) {

		this.lwoid = lwoid;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
}
