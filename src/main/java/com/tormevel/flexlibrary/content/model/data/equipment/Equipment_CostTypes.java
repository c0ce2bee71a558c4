/*
 * Defines one named cost type with an active flag and a display order; the accessors store and
 * return values as given.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_CostTypes extends Model_Base {

	int active;
	int displayorder;
	int equipmentcostsId;
	/**
	 * Starts as "", so reading the name before any set yields an empty string instead of null.
	 */
	String name="";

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
	public int getEquipmentcostsId() {

		return equipmentcostsId;
	}
	public void setEquipmentcostsId(int equipmentcostsId) {

		this.equipmentcostsId = equipmentcostsId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
