/*
 * Holds four int fields, submaterialitemId, subid, itemid and active, with getters and setters
 * that copy them unchanged. The accessor names follow the fields, not the class name.
 */
package com.tormevel.flexlibrary.content.model.data.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class STK_stocksupplier extends Model_Base {

	int submaterialitemId;
	int subid;
	int itemid;
	int active;

	public int getSubmaterialitemId() {
		return submaterialitemId;
	}

	public void setSubmaterialitemId(int submaterialitemId) {
		this.submaterialitemId = submaterialitemId;
	}

	public int getSubid() {
		return subid;
	}

	public void setSubid(int subid) {
		this.subid = subid;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

}
