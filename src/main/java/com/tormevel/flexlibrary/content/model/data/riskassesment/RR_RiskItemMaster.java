package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Holds one item with a details string, a display order, an active flag and two ints, tid and
 * type, keyed by rrmasteritemId; values pass through unchanged.
 */
public class RR_RiskItemMaster extends Model_Base {

	int active;
	/**
	 * details starts as "", so an item created without text returns an empty string rather than
	 * null.
	 */
	String details="";
	int displayorder;
	int rrmasteritemId;
	int tid;
	/**
	 * type is a plain int; no allowed set is enforced here.
	 */
	int type;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getDetails() {

		return details;
	}
	public void setDetails(String details) {

		this.details = details;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public int getRrmasteritemId() {

		return rrmasteritemId;
	}
	public void setRrmasteritemId(int rrmasteritemId) {

		this.rrmasteritemId = rrmasteritemId;
	}
	public int getTid() {

		return tid;
	}
	public void setTid(int tid) {

		this.tid = tid;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
