/*
 * Plain mutable bean of four integer fields whose getters and setters store and return values
 * unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Supervisor extends Model_Base {

	int rrsuperselectedId;
	/**
	 * Both explicit zeros equal Java's int default and change nothing. The other two ints also
	 * start at 0.
	 */
	int rrid = 0;
	int masterid;
	int active = 0;
	
	public RR_Supervisor() {
		
	}

	public int getRrsuperselectedId() {
		return rrsuperselectedId;
	}

	public void setRrsuperselectedId(int rrsuperselectedId) {
		this.rrsuperselectedId = rrsuperselectedId;
	}

	public int getRrid() {
		return rrid;
	}

	public void setRrid(int rrid) {
		this.rrid = rrid;
	}

	public int getMasterid() {
		return masterid;
	}

	public void setMasterid(int masterid) {
		this.masterid = masterid;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
	
	

	
}
