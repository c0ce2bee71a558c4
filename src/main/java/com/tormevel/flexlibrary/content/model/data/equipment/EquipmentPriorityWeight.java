/*
 * Describes one priority level with a name, an int weight, a display order and an active flag, all
 * passed through plain accessors.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentPriorityWeight extends Model_Base {

	int active;
	int displayorder;
	int equipmentpriorityId;
	/**
	 * name starts as an empty string, so getName returns "" rather than null until setName is
	 * called; setName(null) stores null.
	 */
	String name="";
	/**
	 * weight is kept exactly as given, with no range or sign check.
	 */
	int weight;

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
	public int getEquipmentpriorityId() {

		return equipmentpriorityId;
	}
	public void setEquipmentpriorityId(int equipmentpriorityId) {

		this.equipmentpriorityId = equipmentpriorityId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getWeight() {

		return weight;
	}
	public void setWeight(int weight) {

		this.weight = weight;
	}
}
