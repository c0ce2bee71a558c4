/*
 * Holds one project location: a name, its category and parent ids, the owning project id, an
 * ordering number and its own id in projectlocationsId.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ProjectLocations extends Model_Base {

	int active;
	/**
	 * category holds only an int; no ProjectLocationCategory object is attached here.
	 */
	int category;
	int displayorder;
	String name="";
	/**
	 * setParent stores any int unchecked; nothing here confirms it names an existing location or
	 * differs from projectlocationsId.
	 */
	int parent;
	int projectid;
	int projectlocationsId;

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
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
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
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getProjectlocationsId() {

		return projectlocationsId;
	}
	public void setProjectlocationsId(int projectlocationsId) {

		this.projectlocationsId = projectlocationsId;
	}
}
