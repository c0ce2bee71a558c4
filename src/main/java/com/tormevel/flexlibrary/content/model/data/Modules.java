/*
 * Holds one module record as mutable fields behind plain getters and setters. Its inherited
 * toString renders the current field values as JSON through Gson, keyed by the field names.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Modules extends Model_Base {

	
	int modulesId;
	String name ="";
	String shortcode ="";
	/**
	 * Starts as a one-space string rather than "", so a display name that was never set still
	 * serializes as " ".
	 */
	String displayname=" ";
	/**
	 * The flags are plain ints with no range check in their setters, and they read as 0 until set.
	 */
	int available;
	int active;
	
	public Modules(){
		
	}

	public int getModulesId() {
	
		return modulesId;
	}

	public void setModulesId(int modulesId) {
	
		this.modulesId = modulesId;
	}

	public String getName() {
		
		return name;
	}

	public void setName(String name) {
		
		this.name = name;
	}

	public String getShortcode() {
	
		return shortcode;
	}

	public void setShortcode(String shortcode) {
		
		this.shortcode = shortcode;
	}

	public String getDisplayname() {
		
		return displayname;
	}

	public void setDisplayname(String displayname) {
		
		this.displayname = displayname;
	}

	public int getAvailable() {
		
		return available;
	}

	public void setAvailable(int available) {
		
		this.available = available;
	}

	public int getActive() {
	
		return active;
	}

	public void setActive(int active) {
	
		this.active = active;
	}
}
