/*
 * Holds one location category with the same field set as ProjectCategory, its id held in
 * locationcategoryId; accessors store and return values unchanged.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ProjectLocationCategory extends Model_Base {

	int active;
	/**
	 * background and font are free text stored without any format check, starting as "".
	 */
	String background="";
	/**
	 * displayorder accepts any int, negatives and repeats included.
	 */
	int displayorder;
	String font="";
	int locationcategoryId;
	String name="";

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
	public int getLocationcategoryId() {

		return locationcategoryId;
	}
	public void setLocationcategoryId(int locationcategoryId) {

		this.locationcategoryId = locationcategoryId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
