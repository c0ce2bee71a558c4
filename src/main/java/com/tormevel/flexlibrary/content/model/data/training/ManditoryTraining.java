/*
 * Holds one mandatory training rule for a project: an active flag, description, group key, rule
 * key and a modules string. Each getter returns its field unchanged and each setter overwrites it.
 * The ints start at 0 and the strings at the empty string.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ManditoryTraining extends Model_Base {

	int active;
	String description="";
	/**
	 * groupid and projectid are bare int keys that no code here looks up.
	 */
	int groupid;
	int mandatorytrainingId;
	/**
	 * modules is held as one string; nothing here splits or parses it into separate module
	 * entries.
	 */
	String modules="";
	int projectid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public int getGroupid() {

		return groupid;
	}
	public void setGroupid(int groupid) {

		this.groupid = groupid;
	}
	public int getMandatorytrainingId() {

		return mandatorytrainingId;
	}
	public void setMandatorytrainingId(int mandatorytrainingId) {

		this.mandatorytrainingId = mandatorytrainingId;
	}
	public String getModules() {

		return modules;
	}
	public void setModules(String modules) {

		this.modules = modules;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
}
