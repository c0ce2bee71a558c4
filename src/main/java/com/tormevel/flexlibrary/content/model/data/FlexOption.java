/*
 * Holds one option as a name and value pair of strings plus an int optionId; both strings start as
 * "" and come back exactly as last set.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class FlexOption extends Model_Base {

	String name="";
	int optionId;
	String value="";

	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getOptionId() {

		return optionId;
	}
	public void setOptionId(int optionId) {

		this.optionId = optionId;
	}
	public String getValue() {

		return value;
	}
	public void setValue(String value) {

		this.value = value;
	}
}
