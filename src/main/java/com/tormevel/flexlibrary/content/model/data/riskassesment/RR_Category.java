/*
 * Describes one named category with description, background and font strings, a display order and
 * an active flag, keyed by rrcategoryId. Each accessor stores or returns its field unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Category extends Model_Base {

	int active;
	/**
	 * background and font are free strings starting as ""; no colour or font format is checked.
	 */
	String background="";
	String description="";
	/**
	 * displayorder is stored as given, and duplicates or gaps are not prevented here, so sorting
	 * by it may need a tie-break.
	 */
	int displayorder;
	String font="";
	String name="";
	int rrcategoryId;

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
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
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
	public int getRrcategoryId() {

		return rrcategoryId;
	}
	public void setRrcategoryId(int rrcategoryId) {

		this.rrcategoryId = rrcategoryId;
	}
}
