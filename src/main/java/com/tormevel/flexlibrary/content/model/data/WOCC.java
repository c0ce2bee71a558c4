/*
 * Holds a record with its own id, a woid link, a company string, and int cid, active and read
 * values. All of these go in and out through unchecked accessors. toString from Model_Base prints
 * the current values as Gson JSON.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WOCC extends Model_Base{

	int woccId;
	int woid;
	/**
	 * Starts as "" so a new record prints an empty company rather than dropping the key.
	 */
	String company="";
	int cid;
	int active;
	int read;
	
	public int getWoccId() {
	
		return woccId;
	}
	public void setWoccId(int woccId) {
	
		this.woccId = woccId;
	}
	public int getWoid() {
	
		return woid;
	}
	public void setWoid(int woid) {
	
		this.woid = woid;
	}
	public String getCompany() {
	
		return company;
	}
	public void setCompany(String company) {
	
		this.company = company;
	}
	public int getCid() {
	
		return cid;
	}
	public void setCid(int cid) {
	
		this.cid = cid;
	}
	public int getActive() {
	
		return active;
	}
	public void setActive(int active) {
	
		this.active = active;
	}
	public int getRead() {
	
		return read;
	}
	public void setRead(int read) {
	
		this.read = read;
	}
	
	
	
}
