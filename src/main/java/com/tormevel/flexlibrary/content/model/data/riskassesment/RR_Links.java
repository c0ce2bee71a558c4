package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Records one link row with string id, rrid and type fields, keyed by the int rrequipmentId;
 * values pass through unchanged.
 */
public class RR_Links extends Model_Base {

	/**
	 * id and rrid are Strings starting as "", so numeric ids must be compared as text or parsed.
	 */
	String id="";
	int rrequipmentId;
	String rrid="";
	String type="";

	public String getId() {

		return id;
	}
	public void setId(String id) {

		this.id = id;
	}
	public int getRrequipmentId() {

		return rrequipmentId;
	}
	public void setRrequipmentId(int rrequipmentId) {

		this.rrequipmentId = rrequipmentId;
	}
	public String getRrid() {

		return rrid;
	}
	public void setRrid(String rrid) {

		this.rrid = rrid;
	}
	public String getType() {

		return type;
	}
	public void setType(String type) {

		this.type = type;
	}
}
