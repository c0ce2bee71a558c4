/*
 * Holds one section record as mutable fields. Its getters and setters pass values through
 * unchanged and validate nothing, and it extends Model_Base without adding behaviour.
 */
package com.tormevel.flexlibrary.content.model.data.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SBO_Section extends Model_Base {

	int sbosectionId;
	/**
	 * name and preaudit start as empty strings rather than null, so reading them before a set
	 * gives empty text. A setter can still store null.
	 */
	String name = "";
	int man;
	String preaudit = "";
	int displayorder;
	int active;
	int defaultOn;

	public int getSbosectionId() {
		return sbosectionId;
	}

	public void setSbosectionId(int sbosectionId) {
		this.sbosectionId = sbosectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMan() {
		return man;
	}

	public void setMan(int man) {
		this.man = man;
	}

	public String getPreaudit() {
		return preaudit;
	}

	public void setPreaudit(String preaudit) {
		this.preaudit = preaudit;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getDefaultOn() {
		return defaultOn;
	}

	public void setDefaultOn(int defaultOn) {
		this.defaultOn = defaultOn;
	}

}
