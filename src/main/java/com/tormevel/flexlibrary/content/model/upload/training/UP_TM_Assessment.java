/*
 * Holds one assessment as plain fields: assessor, company, eid, mid, date, comments, both
 * signatures, lat and lon text, status, submitted, localId and an array of UP_TM_Answer entries.
 * Getters and setters copy values straight in and out, with no validation and nothing derived.
 */
package com.tormevel.flexlibrary.content.model.upload.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TM_Assessment extends Model_Base {

	int assessor;
	/**
	 * Both signatures are held as strings and start empty, never null, on a new instance.
	 */
	String assessor_signature="";
	String comments="";
	int company;
	long date;
	int eid;
	String employee_signature="";
	/**
	 * lat and lon are kept as text, so no parsing or rounding happens here.
	 */
	String lat="";
	int localId;
	String lon="";
	int mid;
	int status;
	int submitted;
	/**
	 * Has no default, so it stays null until setAnswers is called.
	 */
	UP_TM_Answer[] answers;

	public int getAssessor() {

		return assessor;
	}
	public void setAssessor(int assessor) {

		this.assessor = assessor;
	}
	public String getAssessor_signature() {

		return assessor_signature;
	}
	public void setAssessor_signature(String assessor_signature) {

		this.assessor_signature = assessor_signature;
	}
	public String getComments() {

		return comments;
	}
	public void setComments(String comments) {

		this.comments = comments;
	}
	public int getCompany() {

		return company;
	}
	public void setCompany(int company) {

		this.company = company;
	}
	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getEid() {

		return eid;
	}
	public void setEid(int eid) {

		this.eid = eid;
	}
	public String getEmployee_signature() {

		return employee_signature;
	}
	public void setEmployee_signature(String employee_signature) {

		this.employee_signature = employee_signature;
	}
	public String getLat() {

		return lat;
	}
	public void setLat(String lat) {

		this.lat = lat;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getLon() {

		return lon;
	}
	public void setLon(String lon) {

		this.lon = lon;
	}
	public int getMid() {

		return mid;
	}
	public void setMid(int mid) {

		this.mid = mid;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to that array show
	 * through this object.
	 */
	public void setAnswers(UP_TM_Answer[] answers) {

		this.answers = answers;
	}
}
