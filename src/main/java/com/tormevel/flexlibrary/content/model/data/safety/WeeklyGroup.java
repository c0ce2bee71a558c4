/*
 * Holds one weekly group record as four mutable fields. Each field has a getter that returns it
 * unchanged and a setter that overwrites it, with no validation or side effects. The ints start at
 * 0 and name starts as an empty string.
 */
package com.tormevel.flexlibrary.content.model.data.safety;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WeeklyGroup extends Model_Base {

	int active;
	int displayorder;
	String name="";
	int weeklygroupsId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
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
	public int getWeeklygroupsId() {

		return weeklygroupsId;
	}
	public void setWeeklygroupsId(int weeklygroupsId) {

		this.weeklygroupsId = weeklygroupsId;
	}
}
