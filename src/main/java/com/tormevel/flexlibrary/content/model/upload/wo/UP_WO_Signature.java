/*
 * Holds one signature entry: signature text, time, type, woid, lwoid and localid. Each has a
 * getter and a setter that store values unchanged.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_Signature extends Model_Base {

	/**
	 * Spelled localid here, with getLocalid and setLocalid, not localId as in the sibling records.
	 */
	int localid;
	int lwoid;
	/**
	 * Starts as an empty string; time below is a long that defaults to 0.
	 */
	String signature="";
	long time;
	int type;
	int woid;

	public int getLocalid() {

		return localid;
	}
	public void setLocalid(int localid) {

		this.localid = localid;
	}
	public int getLwoid() {

		return lwoid;
	}
	public void setLwoid(int lwoid) {

		this.lwoid = lwoid;
	}
	public String getSignature() {

		return signature;
	}
	public void setSignature(String signature) {

		this.signature = signature;
	}
	public long getTime() {

		return time;
	}
	public void setTime(long time) {

		this.time = time;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
	public int getWoid() {

		return woid;
	}
	public void setWoid(int woid) {

		this.woid = woid;
	}
}
