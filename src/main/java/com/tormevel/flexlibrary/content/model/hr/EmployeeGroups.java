/*
 * Carries an active value, display order, employeegroupsId and name as a mutable bean extending
 * Model_Base; nothing is computed, and each setter simply overwrites its field.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EmployeeGroups extends Model_Base {

	/**
	 * Any int is accepted; the class does not limit it to 0 or 1.
	 */
	int active;
	int displayorder;
	int employeegroupsId;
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
	public int getEmployeegroupsId() {

		return employeegroupsId;
	}
	public void setEmployeegroupsId(int employeegroupsId) {

		this.employeegroupsId = employeegroupsId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
