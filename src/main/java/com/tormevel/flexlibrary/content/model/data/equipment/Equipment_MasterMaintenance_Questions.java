/*
 * Holds one task entry for the maintenance type given by maintenancetypeid. It has action and
 * description text, a default value, a category, a type int, a display order and an active flag.
 * All values pass through the accessors without checks.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MasterMaintenance_Questions extends Model_Base {

	String action="";
	int active;
	int category;
	/**
	 * defaultVal is a String starting as "", so a default for a numeric type still has to be
	 * parsed by the caller.
	 */
	String defaultVal="";
	String description="";
	int displayorder;
	/**
	 * eqmaintenancetaskId is this entry's row id, separate from maintenancetypeid, which points to
	 * the parent type.
	 */
	int eqmaintenancetaskId;
	int maintenancetypeid;
	/**
	 * type is an int with no allowed set enforced here.
	 */
	int type;

	public String getAction() {

		return action;
	}
	public void setAction(String action) {

		this.action = action;
	}
	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getCategory() {

		return category;
	}
	public void setCategory(int category) {

		this.category = category;
	}
	public String getDefaultVal() {

		return defaultVal;
	}
	public void setDefaultVal(String defaultVal) {

		this.defaultVal = defaultVal;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getEqmaintenancetaskId() {

		return eqmaintenancetaskId;
	}
	public void setEqmaintenancetaskId(int eqmaintenancetaskId) {

		this.eqmaintenancetaskId = eqmaintenancetaskId;
	}
	public int getMaintenancetypeid() {

		return maintenancetypeid;
	}
	public void setMaintenancetypeid(int maintenancetypeid) {

		this.maintenancetypeid = maintenancetypeid;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
