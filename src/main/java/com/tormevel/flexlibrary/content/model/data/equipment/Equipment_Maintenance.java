/*
 * Holds one maintenance record for a piece of equipment as a mutable value object built on
 * Model_Base. Each field has a plain getter and setter that store and return the value unchanged,
 * with no validation and no link between fields. Four fields are also public, so callers can read
 * or write them without going through the accessors. Text fields start as empty strings and
 * numeric fields start at zero, so a new record holds no nulls until null is assigned.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_Maintenance extends Model_Base {
	/**
	 * Public, like startdate, equipmentid and operation_number, so it can be written directly as
	 * well as through its setter. Both paths change the same field.
	 */
	public int equipmentmaintenancerecordId;
	/**
	 * The record keeps dates as long values and does not check that startdate comes before
	 * enddate. Callers must keep that order themselves.
	 */
	public long startdate;
	public int equipmentid;
	int maintenanceid;
	int inspectionid;
	int companyid;
	int operator;
	/**
	 * With empty-string defaults here and on the other String fields, getters return "" rather
	 * than null for a freshly built record.
	 */
	String external = "";
	int projectid;
	int typeid;
	String details = "";
	int complete;
	String pdf = "";
	int status;
	long read;
	public String operation_number = "";
	long enddate;
	/**
	 * odo is kept as text, so any numeric use of it needs parsing by the caller, including
	 * handling the empty default.
	 */
	String odo = "";

	public int getEquipmentmaintenancerecordId() {
		return equipmentmaintenancerecordId;
	}

	public void setEquipmentmaintenancerecordId(int equipmentmaintenancerecordId) {
		this.equipmentmaintenancerecordId = equipmentmaintenancerecordId;
	}

	public int getEquipmentid() {
		return equipmentid;
	}

	public void setEquipmentid(int equipmentid) {
		this.equipmentid = equipmentid;
	}

	public int getMaintenanceid() {
		return maintenanceid;
	}

	public void setMaintenanceid(int maintenanceid) {
		this.maintenanceid = maintenanceid;
	}

	public int getInspectionid() {
		return inspectionid;
	}

	public void setInspectionid(int inspectionid) {
		this.inspectionid = inspectionid;
	}

	public long getStartdate() {
		return startdate;
	}

	public void setStartdate(long startdate) {
		this.startdate = startdate;
	}

	public long getEnddate() {
		return enddate;
	}

	public void setEnddate(long enddate) {
		this.enddate = enddate;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public String getExternal() {
		return external;
	}

	/**
	 * Stores whatever is passed, null included, which replaces the empty-string default. The other
	 * String setters behave the same way.
	 */
	public void setExternal(String external) {
		this.external = external;
	}

	public int getProjectid() {
		return projectid;
	}

	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getPdf() {
		return pdf;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getRead() {
		return read;
	}

	public void setRead(long read) {
		this.read = read;
	}

	public String getOperation_number() {
		return operation_number;
	}

	public void setOperation_number(String operation_number) {
		this.operation_number = operation_number;
	}

	public String getOdo() {
		return odo;
	}

	public void setOdo(String odo) {
		this.odo = odo;
	}

}
