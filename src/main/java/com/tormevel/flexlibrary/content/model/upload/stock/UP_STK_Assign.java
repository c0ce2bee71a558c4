/*
 * Holds one UP_STK_Assign record as plain state: eight int fields, a long date and a signature
 * text, each with a plain getter and setter. Its fields match UP_STK_Order one for one, so copying
 * one into the other can map field by field.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_STK_Assign extends Model_Base {

	int by;
	long date;
	int employeeid;
	int itemid;
	int localId;
	/**
	 * quantity is stored as given, with no range check, so 0 or negative values pass through.
	 */
	int projectid;
	int quantity;
	/**
	 * signature defaults to "", so an unsigned record reads empty text, not null.
	 */
	String signature="";
	int submitted;
	int type;

	public int getBy() {

		return by;
	}
	public void setBy(int by) {

		this.by = by;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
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
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getQuantity() {

		return quantity;
	}
	public void setQuantity(int quantity) {

		this.quantity = quantity;
	}
	public String getSignature() {

		return signature;
	}
	public void setSignature(String signature) {

		this.signature = signature;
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
