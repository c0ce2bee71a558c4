/*
 * Holds one alert record as mutable fields, each with a getter and setter that only store or
 * return the value, so a read gives back exactly the last value set or the field's default.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Alert extends Model_Base {

	/**
	 * Kept as an int rather than a boolean, so any int passes through unchanged; nothing here
	 * limits it to 0 or 1.
	 */
	int active;
	/**
	 * Text fields start as empty strings, so a fresh instance returns "" rather than null until a
	 * setter stores something else, null included.
	 */
	String background="";
	String catname="";
	String description="";
	/**
	 * A long stored with no unit conversion; it reads 0 until setExpiry is called.
	 */
	long expiry;
	String image="";
	int projectid;
	int safetyalertsId;
	String title="";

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
	public String getCatname() {

		return catname;
	}
	public void setCatname(String catname) {

		this.catname = catname;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public long getExpiry() {

		return expiry;
	}
	public void setExpiry(long expiry) {

		this.expiry = expiry;
	}
	public String getImage() {

		return image;
	}
	public void setImage(String image) {

		this.image = image;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getSafetyalertsId() {

		return safetyalertsId;
	}
	public void setSafetyalertsId(int safetyalertsId) {

		this.safetyalertsId = safetyalertsId;
	}
	public String getTitle() {

		return title;
	}
	public void setTitle(String title) {

		this.title = title;
	}
}
