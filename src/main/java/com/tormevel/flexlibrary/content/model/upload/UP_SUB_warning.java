/*
 * Holds one entry with by, date, details, localId and subid as a mutable bean on Model_Base, with
 * plain getters and setters and no checks.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SUB_warning extends Model_Base {

	int by;
	/**
	 * A long starting at 0, so an unset date reads as 0.
	 */
	long date;
	String details="";
	int localId;
	int subid;

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public String getDetails() {

		return details;
	}
	public void setDetails(String details) {

		this.details = details;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getSubid() {

		return subid;
	}
	public void setSubid(int subid) {

		this.subid = subid;
	}
}
