/*
 * Holds one line of a maintenance record: a single action or question, its completion state and
 * its text. It is a mutable value object on Model_Base whose getters and setters pass values
 * through unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MaintenanceDetails extends Model_Base {
	int equipmentmaintenancedetailsId;
	int equipmentid;
	int maintenanceid;
	int actionid;
	int questionid;
	/**
	 * manualid is kept as text while the other identifiers here are ints. Like the other String
	 * fields, it starts empty.
	 */
	String manualid = "";
	int completed;
	/**
	 * completedate is independent of completed. Setting one through its setter leaves the other as
	 * it was.
	 */
	long completedate;
	/**
	 * Both fields are declared together and start as empty strings, so a new object returns ""
	 * from getDetails and getComments.
	 */
	String details = "", comments = "";

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getEquipmentmaintenancedetailsId() {
		return equipmentmaintenancedetailsId;
	}

	public void setEquipmentmaintenancedetailsId(int equipmentmaintenancedetailsId) {
		this.equipmentmaintenancedetailsId = equipmentmaintenancedetailsId;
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

	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public int getQuestionid() {
		return questionid;
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public String getManualid() {
		return manualid;
	}

	public void setManualid(String manualid) {
		this.manualid = manualid;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public long getCompletedate() {
		return completedate;
	}

	public void setCompletedate(long completedate) {
		this.completedate = completedate;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

}
