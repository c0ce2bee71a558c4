/*
 * Holds one entry tying a productid to a listid, with its display order and active flag. It is
 * five int fields with pass-through accessors.
 */
package com.tormevel.flexlibrary.content.model.data.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class STK_quickitems extends Model_Base{
	
	/**
	 * Every field defaults to 0, and the setters accept any int, so an id that was never set reads
	 * as 0.
	 */
	int quickitemsId;
	int listid;
	int productid;
	int displayorder;
	int active;
	public int getQuickitemsId() {
		return quickitemsId;
	}
	public void setQuickitemsId(int quickitemsId) {
		this.quickitemsId = quickitemsId;
	}
	public int getListid() {
		return listid;
	}
	public void setListid(int listid) {
		this.listid = listid;
	}
	
	public int getProductid() {
		return productid;
	}
	public void setProductid(int productid) {
		this.productid = productid;
	}
	public int getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}

}
