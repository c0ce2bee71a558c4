/*
 * Holds a named entry with an active flag, an ordering number and its id; each accessor only
 * stores or returns its field.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ProjectSuperpositions extends Model_Base {

	/**
	 * active and displayorder are ints taken as given, with no check for range or duplicates.
	 */
	int active;
	int displayorder;
	String name="";
	int projectsuperpositionsId;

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
	public int getProjectsuperpositionsId() {

		return projectsuperpositionsId;
	}
	public void setProjectsuperpositionsId(int projectsuperpositionsId) {

		this.projectsuperpositionsId = projectsuperpositionsId;
	}
}
