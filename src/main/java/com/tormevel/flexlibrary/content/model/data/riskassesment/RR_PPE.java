package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Joins one rrid to one masterid with an info string and an active flag, keyed by rrppsId.
 */
public class RR_PPE extends Model_Base {

	int active;
	String info="";
	int masterid;
	/**
	 * rrid is an int here but a String in RR_Links, so matching the two needs a conversion.
	 */
	int rrid;
	int rrppsId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public String getInfo() {

		return info;
	}
	public void setInfo(String info) {

		this.info = info;
	}
	public int getMasterid() {

		return masterid;
	}
	public void setMasterid(int masterid) {

		this.masterid = masterid;
	}
	public int getRrid() {

		return rrid;
	}
	public void setRrid(int rrid) {

		this.rrid = rrid;
	}
	public int getRrppsId() {

		return rrppsId;
	}
	public void setRrppsId(int rrppsId) {

		this.rrppsId = rrppsId;
	}
}
