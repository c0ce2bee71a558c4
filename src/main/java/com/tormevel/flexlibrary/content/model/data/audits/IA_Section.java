/*
 * Holds a section record with its type id, name, display order and several int switches, all
 * behind plain accessors. toString, inherited from Model_Base, prints the fields as Gson JSON
 * keyed by field name.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_Section extends Model_Base {

	
	int iasectionId;
	int typeid;
	String name="";
	int displayorder;
	int active;
	int man;
	/**
	 * The accessors get_on and set_on match this field, and the JSON key is "_on". defaultOn is a
	 * separate field, and setting one never changes the other.
	 */
	int _on;
	int defaultOn;
	
	public IA_Section(){

	}

	public int getDefaultOn() {

		return defaultOn;
	}

	public void setDefaultOn(int defaultOn) {

		this.defaultOn = defaultOn;
	}

	public int get_on() {

		return _on;
	}

	public void set_on(int _on) {

		this._on = _on;
	}

	public int getIasectionId() {

		return iasectionId;
	}
	public void setIasectionId(int iasectionId) {

		this.iasectionId = iasectionId;
	}
	public int getTypeid() {

		return typeid;
	}
	public void setTypeid(int typeid) {

		this.typeid = typeid;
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

}
