/*
 * UP_IA_Audit is the root of a nested structure: its scalar values sit directly on it, and several
 * arrays hang off it. These are sections (each holding its own answers), photos, two photo-tag
 * arrays, additional signatures and UP_IA_Audit_wo entries. Every array reads as null until set.
 * The setters keep the caller's array reference rather than copying it, so later edits to that
 * array show through the getters.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_IA_Audit extends Model_Base{
	int localId;
	int projectid;
	int typeid;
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
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	
	/**
	 * Unlike the Long dates in UP_TOR_Orientation and UP_TTX_Toolbox, these are primitive longs,
	 * so an unset date reads as 0 rather than null. The explicit 0 on company likewise equals the
	 * int default.
	 */
	long startdate;
	long completedate;
	int company=0;
	int auditor;
	public long getStartdate() {
		return startdate;
	}
	public void setStartdate(long startdate) {
		this.startdate = startdate;
	}
	public long getCompletedate() {
		return completedate;
	}
	public void setCompletedate(long completedate) {
		this.completedate = completedate;
	}
	public int getCompany() {
		return company;
	}
	public void setCompany(int company) {
		this.company = company;
	}
	public int getAuditor() {
		return auditor;
	}
	public void setAuditor(int auditor) {
		this.auditor = auditor;
	}
	
	/**
	 * Starting these Strings as empty text keeps their getters non-null until a setter is handed
	 * null.
	 */
	String saveStep="";
	String comments="";
	String objective="";
	int submitted;
	public String getSaveStep() {
		return saveStep;
	}
	public void setSaveStep(String saveStep) {
		this.saveStep = saveStep;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getObjective() {
		return objective;
	}
	public void setObjective(String objective) {
		this.objective = objective;
	}
	public int getSubmitted() {
		return submitted;
	}
	public void setSubmitted(int submitted) {
		this.submitted = submitted;
	}
	
	UP_IA_Photo[] photos;
	public UP_IA_Photo[] getPhotos() {
		return photos;
	}
	public void setPhotos(UP_IA_Photo[] photos) {
		this.photos = photos;
	}
	
	UP_IA_Section[] sections;
	public UP_IA_Section[] getSections() {
		return sections;
	}
	public void setSections(UP_IA_Section[] sections) {
		this.sections = sections;
	}
	
	/**
	 * tags and phototags are separate arrays of the same element type, and setting one leaves the
	 * other untouched.
	 */
	UP_IA_PhotoTag[] tags;

	public UP_IA_PhotoTag[] getTags() {
		return tags;
	}
	public void setTags(UP_IA_PhotoTag[] tags) {
		this.tags = tags;
	}
	String supervisor="";
	String signature="";
	public String getSupervisor() {
		return supervisor;
	}
	public void setSupervisor(String supervisor) {
		this.supervisor = supervisor;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	UP_IA_PhotoTag[] phototags;
	public UP_IA_PhotoTag[] getPhototags() {
		return phototags;
	}
	public void setPhototags(UP_IA_PhotoTag[] phototags) {
		this.phototags = phototags;
	}
	
	/**
	 * Coordinates are stored as Strings, so no numeric range or format is checked here.
	 */
	String lat="";
	String lon="";

	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	
	int locid;
	
	public int getLocid() {
		return locid;
	}
	public void setLocid(int locid) {
		this.locid = locid;
	}
	/**
	 * The getter and setter are named getSignatures and setSignatures rather than after this
	 * field. Under JavaBeans naming the property is therefore exposed as signatures, which is
	 * distinct from the String signature property above.
	 */
	UP_IA_Audit_AdditionalSignatures[] additionalSignuratres;
	public UP_IA_Audit_AdditionalSignatures[] getSignatures() {
		return additionalSignuratres;
	}
	public void setSignatures(
			UP_IA_Audit_AdditionalSignatures[] signatures) {
		this.additionalSignuratres = signatures;
	}
	
	UP_IA_Audit_wo[] fallowupaction;
	public UP_IA_Audit_wo[] getFallowupaction() {
		return fallowupaction;
	}
	public void setFallowupaction(UP_IA_Audit_wo[] fallowupaction) {
		this.fallowupaction = fallowupaction;
	}
}
