/*
 * One entry of UP_WO_WorkOrder's elements array: name, description, status, completedate, localId,
 * woid and lwoid. Each field has a plain getter and setter.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_element extends Model_Base {

	/**
	 * A long that stays 0 until set; status is not tied to it here.
	 */
	long completedate;
	/**
	 * name and description start as empty strings.
	 */
	String description="";
	int localId;
	int lwoid;
	String name="";
	int status;
	int woid;

	public long getCompletedate() {

		return completedate;
	}
	public void setCompletedate(long completedate) {

		this.completedate = completedate;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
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
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
}
