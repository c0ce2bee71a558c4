/*
 * Holds one stock item record as fifteen mutable fields covering display, grouping, location,
 * supplier, restock and pricing data. Each getter returns its field unchanged and each setter
 * overwrites it, with no field affecting another. The ints start at 0 and the strings at the empty
 * string. Some values that look numeric, such as lead time and unit price, are held as strings, so
 * any arithmetic needs conversion by the caller.
 */
package com.tormevel.flexlibrary.content.model.data.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Stock_Items extends Model_Base {

	int active;
	int displayorder;
	/**
	 * group and supplier are bare int keys, and neither is checked against a group or supplier
	 * record here.
	 */
	int group;
	/**
	 * leadtime is free text, so no unit or numeric range applies to it in this class.
	 */
	String leadtime="";
	String location="";
	String machines="";
	String name="";
	String notes="";
	String partno="";
	String photo="";
	/**
	 * productbarcode is kept as a string, so a barcode with leading zeros keeps them.
	 */
	String productbarcode="";
	/**
	 * restock is an int stored as given, and nothing here compares it with any stock level.
	 */
	int restock;
	int stockcategoryId;
	int supplier;
	/**
	 * unitprice is a String with no parsing, rounding or currency handling here; a value such as
	 * "12.50" comes back exactly as set.
	 */
	String unitprice="";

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
	public int getGroup() {

		return group;
	}
	public void setGroup(int group) {

		this.group = group;
	}
	public String getLeadtime() {

		return leadtime;
	}
	public void setLeadtime(String leadtime) {

		this.leadtime = leadtime;
	}
	public String getLocation() {

		return location;
	}
	public void setLocation(String location) {

		this.location = location;
	}
	public String getMachines() {

		return machines;
	}
	public void setMachines(String machines) {

		this.machines = machines;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public String getNotes() {

		return notes;
	}
	public void setNotes(String notes) {

		this.notes = notes;
	}
	public String getPartno() {

		return partno;
	}
	public void setPartno(String partno) {

		this.partno = partno;
	}
	public String getPhoto() {

		return photo;
	}
	public void setPhoto(String photo) {

		this.photo = photo;
	}
	public String getProductbarcode() {

		return productbarcode;
	}
	public void setProductbarcode(String productbarcode) {

		this.productbarcode = productbarcode;
	}
	public int getRestock() {

		return restock;
	}
	public void setRestock(int restock) {

		this.restock = restock;
	}
	public int getStockcategoryId() {

		return stockcategoryId;
	}
	public void setStockcategoryId(int stockcategoryId) {

		this.stockcategoryId = stockcategoryId;
	}
	public int getSupplier() {

		return supplier;
	}
	public void setSupplier(int supplier) {

		this.supplier = supplier;
	}
	public String getUnitprice() {

		return unitprice;
	}
	public void setUnitprice(String unitprice) {

		this.unitprice = unitprice;
	}
}
