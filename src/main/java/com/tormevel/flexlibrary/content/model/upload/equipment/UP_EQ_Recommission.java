/*
 * Records one recommission entry as four plain fields with a getter and setter each; unlike
 * UP_EQ_Decommission it has no catid or details, and every field starts at 0.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQ_Recommission extends Model_Base {

	int by;
	long date;
	int eqid;
	int localId;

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
