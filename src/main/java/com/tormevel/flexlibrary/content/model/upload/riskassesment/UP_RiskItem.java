/*
 * Holds one UP_RiskItem record, a details text plus six int fields, each with a plain getter and
 * setter and no logic.
 */
package com.tormevel.flexlibrary.content.model.upload.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_RiskItem extends Model_Base {

	String details="";
	/**
	 * Named localid here, with accessors getLocalid and setLocalid, while the other classes in
	 * this set use localId.
	 */
	int localid;
	int lriskid;
	int riskid;
	int riskitemid;
	int submitted;
	int type;

	public String getDetails() {

		return details;
	}
	public void setDetails(String details) {

		this.details = details;
	}
	public int getLocalid() {

		return localid;
	}
	public void setLocalid(int localid) {

		this.localid = localid;
	}
	public int getLriskid() {

		return lriskid;
	}
	public void setLriskid(int lriskid) {

		this.lriskid = lriskid;
	}
	public int getRiskid() {

		return riskid;
	}
	public void setRiskid(int riskid) {

		this.riskid = riskid;
	}
	public int getRiskitemid() {

		return riskitemid;
	}
	public void setRiskitemid(int riskitemid) {

		this.riskitemid = riskitemid;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	public int getType() {

		return type;
	}
	public void setType(int type) {

		this.type = type;
	}
}
