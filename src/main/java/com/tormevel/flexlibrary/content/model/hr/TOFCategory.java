/*
 * Holds a category with an active flag, display order, name, tocategoryId and two style strings,
 * background and font, as a mutable bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class TOFCategory extends Model_Base {

	int active;
	/**
	 * The background and font fields are free text starting as ""; no format is checked, so any
	 * string, including null, is stored as passed.
	 */
	String background="";
	int displayorder;
	String font="";
	String name="";
	int tocategoryId;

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
	public int getTocategoryId() {

		return tocategoryId;
	}
	public void setTocategoryId(int tocategoryId) {

		this.tocategoryId = tocategoryId;
	}
}
