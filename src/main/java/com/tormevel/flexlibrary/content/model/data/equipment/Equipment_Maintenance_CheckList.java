/*
 * Holds one named checklist item under the record given by mainid, with a display order and an
 * active flag. The row id is held in prechecklistId.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_Maintenance_CheckList extends Model_Base {

	int active;
	int displayorder;
	/**
	 * mainid defaults to 0 until set, and nothing checks that it refers to an existing record.
	 */
	int mainid;
	String name="";
	/**
	 * The row id for this item, read and written through getPrechecklistId and setPrechecklistId.
	 */
	int prechecklistId;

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
	public int getMainid() {

		return mainid;
	}
	public void setMainid(int mainid) {

		this.mainid = mainid;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getPrechecklistId() {

		return prechecklistId;
	}
	public void setPrechecklistId(int prechecklistId) {

		this.prechecklistId = prechecklistId;
	}
}
