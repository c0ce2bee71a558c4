/*
 * Holds one inspection record as plain mutable state on top of Model_Base. Most fields are scalars
 * with a getter and setter each. Four child arrays hold answers, photos, UP_TER_TimeManagement
 * entries and UP_EQI_wo records. No method validates or derives anything, so each getter returns
 * exactly what the last setter stored, or the field's initial value.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;
import com.tormevel.flexlibrary.content.model.upload.timemanagement.UP_TER_TimeManagement;

public class UP_EQI_Inspection extends Model_Base {

	/**
	 * The String fields start as "" rather than null, so a new instance reads empty text; a setter
	 * given null replaces that default with null.
	 */
	String comments="";
	/**
	 * int and long fields default to 0 and the double to 0.0 until set; no range check applies to
	 * any of them.
	 */
	int company;
	long date;
	int eqid;
	int iid;
	int inspector;
	/**
	 * lat and lon are kept as text, not numbers, so no parsing or rounding happens here.
	 */
	String lat="";
	int localId;
	String lon="";
	int mid;
	double odo;
	int projectid;
	String signature="";
	int signsubmit;
	int status;
	int submitted;
	String super_person="";
	String super_signature="";
	/**
	 * These four arrays start null and have setters but no getters, so code outside this package
	 * cannot read them back through this class.
	 */
	UP_EQI_Answer[] answers;
	UP_EQI_Photo[] photos;
	UP_TER_TimeManagement[] timeManagement;
	UP_EQI_wo[] work;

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
	public int getEqid() {

		return eqid;
	}
	public void setEqid(int eqid) {

		this.eqid = eqid;
	}
	public int getIid() {

		return iid;
	}
	public void setIid(int iid) {

		this.iid = iid;
	}
	public int getInspector() {

		return inspector;
	}
	public void setInspector(int inspector) {

		this.inspector = inspector;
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
	public double getOdo() {

		return odo;
	}
	public void setOdo(double odo) {

		this.odo = odo;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getSignature() {

		return signature;
	}
	public void setSignature(String signature) {

		this.signature = signature;
	}
	public int getSignsubmit() {

		return signsubmit;
	}
	public void setSignsubmit(int signsubmit) {

		this.signsubmit = signsubmit;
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
	public String getSuper_person() {

		return super_person;
	}
	public void setSuper_person(String super_person) {

		this.super_person = super_person;
	}
	public String getSuper_signature() {

		return super_signature;
	}
	public void setSuper_signature(String super_signature) {

		this.super_signature = super_signature;
	}
	/**
	 * Stores the caller's array reference itself, so later changes to that array's elements show
	 * through this object.
	 */
	public void setAnswers(UP_EQI_Answer[] answers) {

		this.answers = answers;
	}
	public void setPhotos(UP_EQI_Photo[] photos) {

		this.photos = photos;
	}
	public void setTimeManagement(UP_TER_TimeManagement[] timeManagement) {

		this.timeManagement = timeManagement;
	}
	public void setWork(UP_EQI_wo[] work) {

		this.work = work;
	}
}
