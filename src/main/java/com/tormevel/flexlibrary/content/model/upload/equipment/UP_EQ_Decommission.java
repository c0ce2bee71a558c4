/*
 * Records one decommission entry as six plain fields, each with a getter and setter and no logic.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQ_Decommission extends Model_Base {

	int by;
	int catid;
	long date;
	/**
	 * details starts as "", so it reads empty, not null, until set.
	 */
	String details="";
	int eqid;
	int localId;

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
	}
	public int getCatid() {

		return catid;
	}
	public void setCatid(int catid) {

		this.catid = catid;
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
	public int getEqid() {

		return eqid;
	}
	public void setEqid(int eqid) {

		this.eqid = eqid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
}
