/*
 * Holds one department record with an active flag, a key, a manager key, a name and a parent key.
 * Each getter returns its field and each setter overwrites it, with no validation.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Department extends Model_Base {

	int active;
	int departmentsId;
	/**
	 * manager is a bare int key that is not resolved to an employee here.
	 */
	int manager;
	String name="";
	/**
	 * parent is stored as given, so a department can name itself or form a loop, since nothing
	 * here checks the hierarchy.
	 */
	int parent;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDepartmentsId() {

		return departmentsId;
	}
	public void setDepartmentsId(int departmentsId) {

		this.departmentsId = departmentsId;
	}
	public int getManager() {

		return manager;
	}
	public void setManager(int manager) {

		this.manager = manager;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getParent() {

		return parent;
	}
	public void setParent(int parent) {

		this.parent = parent;
	}
}
