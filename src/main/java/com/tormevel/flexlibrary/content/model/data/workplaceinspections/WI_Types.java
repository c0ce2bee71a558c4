/*
 * Holds one inspection type for a project: an active flag, colour strings, display order, several
 * int switches, a name and a key. Each getter returns its field unchanged and each setter
 * overwrites it. The switches are plain ints rather than booleans, so whatever value a caller
 * stores is kept, and no method checks it or reacts to it.
 */
package com.tormevel.flexlibrary.content.model.data.workplaceinspections;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WI_Types extends Model_Base {

	int active;
	/**
	 * background and font start as empty strings and are stored with no format check.
	 */
	String background="";
	int displayorder;
	/**
	 * enableSignature, ex_warn and submitUnfinished accept any int, with no limit to 0 or 1 in
	 * this class.
	 */
	int enableSignature;
	int ex_warn;
	String font="";
	String name="";
	/**
	 * projectid is a bare int key that no code here looks up.
	 */
	int projectid;
	int submitUnfinished;
	int witypeId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getBackground() {

		return background;
	}
	public void setBackground(String background) {

		this.background = background;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getEnableSignature() {

		return enableSignature;
	}
	public void setEnableSignature(int enableSignature) {

		this.enableSignature = enableSignature;
	}
	public int getEx_warn() {

		return ex_warn;
	}
	public void setEx_warn(int ex_warn) {

		this.ex_warn = ex_warn;
	}
	public String getFont() {

		return font;
	}
	public void setFont(String font) {

		this.font = font;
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
	public int getSubmitUnfinished() {

		return submitUnfinished;
	}
	public void setSubmitUnfinished(int submitUnfinished) {

		this.submitUnfinished = submitUnfinished;
	}
	public int getWitypeId() {

		return witypeId;
	}
	public void setWitypeId(int witypeId) {

		this.witypeId = witypeId;
	}
}
