package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one level with a label, a description, a type string and an int value, plus an active flag
 * and rrlevelsId; all values pass through unchanged.
 */
public class RR_Levels extends Model_Base {

	int active;
	String description="";
	String label="";
	int rrlevelsId;
	/**
	 * type is a String while value is an int, and the class itself does not group, filter or
	 * range-check levels by either.
	 */
	String type="";
	int value;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public String getLabel() {

		return label;
	}
	public void setLabel(String label) {

		this.label = label;
	}
	public int getRrlevelsId() {

		return rrlevelsId;
	}
	public void setRrlevelsId(int rrlevelsId) {

		this.rrlevelsId = rrlevelsId;
	}
	public String getType() {

		return type;
	}
	public void setType(String type) {

		this.type = type;
	}
	public int getValue() {

		return value;
	}
	public void setValue(int value) {

		this.value = value;
	}
}
