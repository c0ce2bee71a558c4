/*
 * Holds one record with int ids for project, presenter, owner and master, plus status, type,
 * completed and hidden ints. It also has a presenter signature String and an attendees array of
 * UP_TOR_Attendance entries.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TOR_Orientation extends Model_Base{
	
	int localId;
	int projectid;
	/**
	 * date is a boxed Long, so it reads as null until set, and unboxing an unset value into a long
	 * throws NullPointerException.
	 */
	Long date;
	int presenter;
	int completed;
	int owner;
	int status;
	int masterid;
	int typeid;
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public int getMasterid() {
		return masterid;
	}
	public void setMasterid(int masterid) {
		this.masterid = masterid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Starts as an empty string, so the getter stays non-null until null is passed to the setter.
	 */
	String presenter_signature="";
	
	public String getPresenter_signature() {
		return presenter_signature;
	}
	public void setPresenter_signature(String presenter_signature) {
		this.presenter_signature = presenter_signature;
	}
	int hidden;
	public int getHidden() {
		return hidden;
	}
	public void setHidden(int hidden) {
		this.hidden = hidden;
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
	public Long getDate() {
		return date;
	}
	public void setDate(Long date) {
		this.date = date;
	}
	public int getPresenter() {
		return presenter;
	}
	public void setPresenter(int presenter) {
		this.presenter = presenter;
	}
	public int getCompleted() {
		return completed;
	}
	public void setCompleted(int completed) {
		this.completed = completed;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	
	/**
	 * Null until set. The setter stores the given array reference without copying, so edits made
	 * afterwards to that array are seen through the getter.
	 */
	UP_TOR_Attendance[] attendees;
	public UP_TOR_Attendance[] getAttendees() {
		return attendees;
	}
	public void setAttendees(UP_TOR_Attendance[] attendees) {
		this.attendees = attendees;
	}
	
}
