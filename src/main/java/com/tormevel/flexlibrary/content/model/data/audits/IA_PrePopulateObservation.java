/*
 * Holds one entry with a name, an ordering number, an active flag, its id in iaprepopId and a
 * questionid.
 */
package com.tormevel.flexlibrary.content.model.data.audits;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class IA_PrePopulateObservation extends Model_Base {

	/**
	 * active is an int rather than a boolean and is returned exactly as set.
	 */
	int active;
	int displayorder;
	int iaprepopId;
	String name="";
	/**
	 * questionid is only a number; the class holds no reference beyond it and does not check it.
	 */
	int questionid;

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
	public int getIaprepopId() {

		return iaprepopId;
	}
	public void setIaprepopId(int iaprepopId) {

		this.iaprepopId = iaprepopId;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getQuestionid() {

		return questionid;
	}
	public void setQuestionid(int questionid) {

		this.questionid = questionid;
	}
}
