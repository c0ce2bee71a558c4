/*
 * Holds one warning record against a subcontractor: an active flag, a date, details text, an owner
 * key, a subcontractor key and a warning key. Plain getters and setters expose the fields without
 * checks.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubWarning extends Model_Base {

	int active;
	/**
	 * date is an int here, while other records hold dates as longs, so moving a value between them
	 * needs an explicit conversion by the caller.
	 */
	int date;
	String details="";
	/**
	 * owner and subid are bare int keys that are not resolved or checked here.
	 */
	int owner;
	int subid;
	int subwarningsId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDate() {

		return date;
	}
	public void setDate(int date) {

		this.date = date;
	}
	public String getDetails() {

		return details;
	}
	public void setDetails(String details) {

		this.details = details;
	}
	public int getOwner() {

		return owner;
	}
	public void setOwner(int owner) {

		this.owner = owner;
	}
	public int getSubid() {

		return subid;
	}
	public void setSubid(int subid) {

		this.subid = subid;
	}
	public int getSubwarningsId() {

		return subwarningsId;
	}
	public void setSubwarningsId(int subwarningsId) {

		this.subwarningsId = subwarningsId;
	}
}
