/*
 * Holds an active flag, an id, a display order and a name as a mutable bean extending Model_Base;
 * setters store values unchecked and getters return them as stored.
 */
package com.tormevel.flexlibrary.content.model.hr;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DisciplineType extends Model_Base {

	int active;
	int disciplinetypeId;
	int displayorder;
	/**
	 * Starts as "", so getName never yields null unless null is set.
	 */
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisciplinetypeId() {

		return disciplinetypeId;
	}
	public void setDisciplinetypeId(int disciplinetypeId) {

		this.disciplinetypeId = disciplinetypeId;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
}
