/*
 * Holds one checkpoint record for a project as mutable fields: active flag, category number and
 * name, colour strings, display order and key. Each getter returns its field unchanged and each
 * setter overwrites it. No method reads or changes another field, so a caller that sets related
 * values, such as category and catname, must keep them consistent itself.
 */
package com.tormevel.flexlibrary.content.model.data.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SEC_CCheckpoint extends Model_Base {

	int active;
	/**
	 * background and font start as empty strings, so a getter returns an empty string rather than
	 * null until a setter runs, and a setter passing null replaces that.
	 */
	String background="";
	int category;
	/**
	 * catname is stored apart from category, and nothing here keeps the two in step when either
	 * one changes.
	 */
	String catname="";
	int cpcheckpointId;
	int displayorder;
	String font="";
	String name="";
	int projectid;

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
	public int getCategory() {

		return category;
	}
	public void setCategory(int category) {

		this.category = category;
	}
	public String getCatname() {

		return catname;
	}
	public void setCatname(String catname) {

		this.catname = catname;
	}
	public int getCpcheckpointId() {

		return cpcheckpointId;
	}
	public void setCpcheckpointId(int cpcheckpointId) {

		this.cpcheckpointId = cpcheckpointId;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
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
}
