/*
 * Holds one work order category: name, description, background and font text, an ordering number
 * and its id in wocategoryId.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WorkOrderCatgeory extends Model_Base {

	/**
	 * Unlike the project category classes, this one has no active field.
	 */
	String background="";
	String description="";
	/**
	 * displayorder is taken as given; ties and negatives are not rejected.
	 */
	int displayorder;
	String font="";
	String name="";
	int wocategoryId;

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
	public int getWocategoryId() {

		return wocategoryId;
	}
	public void setWocategoryId(int wocategoryId) {

		this.wocategoryId = wocategoryId;
	}
}
