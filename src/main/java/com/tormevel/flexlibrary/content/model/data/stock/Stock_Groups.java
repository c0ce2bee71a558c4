/*
 * Holds one stock group record with an active flag, display order, name, part number and group
 * key. Each getter returns its field and each setter overwrites it, without validation.
 */
package com.tormevel.flexlibrary.content.model.data.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Stock_Groups extends Model_Base {

	int active;
	int displayorder;
	String name="";
	/**
	 * partno is kept as free text, so leading zeros or letters survive exactly as given; nothing
	 * here checks that it is unique.
	 */
	String partno="";
	int stockgroupId;

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getDisplayorder() {

		return displayorder;
	}
	public void setDisplayorder(int displayorder) {

		this.displayorder = displayorder;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public String getPartno() {

		return partno;
	}
	public void setPartno(String partno) {

		this.partno = partno;
	}
	public int getStockgroupId() {

		return stockgroupId;
	}
	public void setStockgroupId(int stockgroupId) {

		this.stockgroupId = stockgroupId;
	}
}
