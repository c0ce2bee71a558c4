/*
 * Holds one quick list entry for a project: an active flag, display order, name, project key and
 * list key. The fields are exposed through plain getters and setters, with no checks or side
 * effects.
 */
package com.tormevel.flexlibrary.content.model.data.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class STK_quicklist extends Model_Base {

	int active;
	int displayorder;
	String name="";
	/**
	 * projectid is a bare int key; nothing here confirms that the project exists, and it stays 0
	 * until set.
	 */
	int projectid;
	int quicklistId;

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
	public int getQuicklistId() {

		return quicklistId;
	}
	public void setQuicklistId(int quicklistId) {

		this.quicklistId = quicklistId;
	}
}
