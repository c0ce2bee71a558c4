/*
 * Holds one name-value pair attached to an equipment id through eqid, along with its own row id
 * and a display order. Name and value are both free strings starting as "".
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_Extra extends Model_Base {

	int displayorder;
	int eqextraId;
	int eqid;
	String name="";
	/**
	 * value is stored as text whatever it represents, so numeric values must be parsed by the
	 * caller.
	 */
	String value="";

	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getEqextraId() {

		return eqextraId;
	}
	public void setEqextraId(int eqextraId) {

		this.eqextraId = eqextraId;
	}
	public int getEqid() {

		return eqid;
	}
	public void setEqid(int eqid) {

		this.eqid = eqid;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public String getValue() {

		return value;
	}
	public void setValue(String value) {

		this.value = value;
	}
}
