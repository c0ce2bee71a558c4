/*
 * Holds one cost entry tied to equipment, project, category and cost ids, with a quantity, a unit
 * price and a total cost. Unit price and cost are strings and quantity is an int. Nothing here
 * computes cost from quantity times unit price, so the three stay consistent only if callers set
 * them together.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_Costs extends Model_Base {

	int active;
	int categoryid;
	/**
	 * cost and unitprice are Strings starting as "", so any arithmetic on them needs parsing
	 * first, and the initial empty value will not parse as a number.
	 */
	String cost="";
	int costid;
	/**
	 * date is an int here, not a long as in the equipment history records.
	 */
	int date;
	int equipmentcostId;
	int equipmentid;
	/**
	 * id and equipmentcostId are separate fields, and neither setter changes the other.
	 */
	int id;
	int projectid;
	int quantity;
	String source="";
	String unitprice="";

	public int getActive() {

		return active;
	}
	public void setActive(int active) {

		this.active = active;
	}
	public int getCategoryid() {

		return categoryid;
	}
	public void setCategoryid(int categoryid) {

		this.categoryid = categoryid;
	}
	public String getCost() {

		return cost;
	}
	public void setCost(String cost) {

		this.cost = cost;
	}
	public int getCostid() {

		return costid;
	}
	public void setCostid(int costid) {

		this.costid = costid;
	}
	public int getDate() {

		return date;
	}
	public void setDate(int date) {

		this.date = date;
	}
	public int getEquipmentcostId() {

		return equipmentcostId;
	}
	public void setEquipmentcostId(int equipmentcostId) {

		this.equipmentcostId = equipmentcostId;
	}
	public int getEquipmentid() {

		return equipmentid;
	}
	public void setEquipmentid(int equipmentid) {

		this.equipmentid = equipmentid;
	}
	public int getId() {

		return id;
	}
	public void setId(int id) {

		this.id = id;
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
	public String getSource() {

		return source;
	}
	public void setSource(String source) {

		this.source = source;
	}
	public String getUnitprice() {

		return unitprice;
	}
	public void setUnitprice(String unitprice) {

		this.unitprice = unitprice;
	}
}
