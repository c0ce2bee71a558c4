/*
 * Defines one named category with an active flag and a display order, stored through plain getters
 * and setters.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_DecomCategory extends Model_Base {

	int active;
	int decomcategoryId;
	int displayorder;
	/**
	 * Starts as "", so a fresh instance has a non-null name until setName is given null.
	 */
	String name="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDecomcategoryId() {

		return decomcategoryId;
	}
	public void setDecomcategoryId(int decomcategoryId) {

		this.decomcategoryId = decomcategoryId;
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
