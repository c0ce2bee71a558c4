/*
 * Holds one type record for a project with an active flag, an enabled flag, a name and two int
 * keys. Each getter returns its field and each setter overwrites it, with no checks.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Orientations_TOR_Type extends Model_Base {

	int active;
	/**
	 * enabled and active are two separate ints, and no code here keeps them consistent.
	 */
	int enabled;
	String name="";
	int projectid;
	int tortypeId;
	/**
	 * typeid is kept apart from tortypeId, and nothing in this class relates the two values.
	 */
	int typeid;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getEnabled() {

		return enabled;
	}
	public void setEnabled(int enabled) {

		this.enabled = enabled;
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
	public int getTortypeId() {

		return tortypeId;
	}
	public void setTortypeId(int tortypeId) {

		this.tortypeId = tortypeId;
	}
	public int getTypeid() {

		return typeid;
	}
	public void setTypeid(int typeid) {

		this.typeid = typeid;
	}
}
