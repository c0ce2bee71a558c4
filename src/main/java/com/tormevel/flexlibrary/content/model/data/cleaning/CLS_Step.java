/*
 * Holds one step: its name, category, ordering number, active flag, project id and its own id in
 * cleanstepId.
 */
package com.tormevel.flexlibrary.content.model.data.cleaning;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class CLS_Step extends Model_Base {

	int active;
	/**
	 * category and projectid are plain ints; this class attaches no objects for them.
	 */
	int category;
	int cleanstepId;
	/**
	 * displayorder takes any int, so ties between steps are not prevented here.
	 */
	int displayorder;
	String name="";
	int projectid;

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
	public int getCleanstepId() {

		return cleanstepId;
	}
	public void setCleanstepId(int cleanstepId) {

		this.cleanstepId = cleanstepId;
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
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
}
