/*
 * Holds one record together with two nested arrays, attendees of UP_TTX_Attendance and checks of
 * UP_TTX_Check. Its scalar fields are plain ints, Strings and a boxed date, each behind direct
 * accessors.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TTX_Toolbox extends Model_Base{

	
	int localId;
	int projectid;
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
	/**
	 * topic, comments and presenter_signature start as empty strings, so their getters stay
	 * non-null until a setter is given null.
	 */
	String topic="";
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	/**
	 * The boxed Long date is null until set, so code that unboxes it must set it first or a
	 * NullPointerException is thrown.
	 */
	Long date;
	int presenter;
	int completed;
	int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	int owner;
	int masterid;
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
	
	
	/**
	 * Both arrays start null, and their setters keep the caller's reference without copying. An
	 * unset array therefore reads as null, which differs from an empty array a caller has set.
	 */
	UP_TTX_Attendance[] attendees;
	public UP_TTX_Attendance[] getAttendees() {
		return attendees;
	}
	public void setAttendees(UP_TTX_Attendance[] attendees) {
		this.attendees = attendees;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public int getMasterid() {
		return masterid;
	}
	public void setMasterid(int masterid) {
		this.masterid = masterid;
	}
	
	UP_TTX_Check[] checks;
	public UP_TTX_Check[] getChecks() {
		return checks;
	}
	public void setChecks(UP_TTX_Check[] checks) {
		this.checks = checks;
	}
	int libid;
	public int getLibid() {
		return libid;
	}
	public void setLibid(int libid) {
		this.libid = libid;
	}
	
	String comments ="";
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	int hidden;
	
	public int getHidden() {
		return hidden;
	}
	public void setHidden(int hidden) {
		this.hidden = hidden;
	}
	String presenter_signature="";
	
	public String getPresenter_signature() {
		return presenter_signature;
	}
	public void setPresenter_signature(String presenter_signature) {
		this.presenter_signature = presenter_signature;
	}
}
