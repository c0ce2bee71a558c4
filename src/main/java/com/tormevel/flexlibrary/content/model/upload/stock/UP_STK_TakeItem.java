/*
 * Holds one UP_STK_TakeItem line of four int fields with plain getters and setters, matching
 * UP_STK_AddItem field for field.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_STK_TakeItem extends Model_Base {

	int itemid;
	int localId;
	int quantity;
	/**
	 * transid defaults to 0 and is not checked against any transfer record.
	 */
	int transid;

	public int getItemid() {

		return itemid;
	}
	public void setItemid(int itemid) {

		this.itemid = itemid;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getQuantity() {

		return quantity;
	}
	public void setQuantity(int quantity) {

		this.quantity = quantity;
	}
	public int getTransid() {

		return transid;
	}
	public void setTransid(int transid) {

		this.transid = transid;
	}
}
