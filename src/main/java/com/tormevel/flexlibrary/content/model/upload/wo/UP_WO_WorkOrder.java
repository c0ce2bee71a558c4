/*
 * Holds one work order's own fields together with five child arrays: comments, elements,
 * interested, photos and signatures. Each scalar field has a getter and a setter that pass the
 * value straight through. The arrays have setters only here, and each keeps the array reference it
 * is given. The shown child types carry woid and lwoid fields of their own, and nothing in this
 * class fills them in.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_WorkOrder extends Model_Base {

	int category;
	int companyid;
	/**
	 * completedate, duedate and startdate are longs that default to 0; nothing here orders them
	 * against each other.
	 */
	long completedate;
	/**
	 * A plain int; any value is stored as given.
	 */
	int confidential;
	int creator;
	String description="";
	long duedate;
	int localId;
	int locid;
	String name="";
	int owner;
	int priority;
	int projectid;
	/**
	 * source and sourceid are both Strings and start as empty strings.
	 */
	String source="";
	String sourceid="";
	long startdate;
	int status;
	int submitted;
	/**
	 * All five child arrays start null, so a work order built without calling their setters
	 * carries none of them.
	 */
	UP_WO_comment[] comments;
	UP_WO_element[] elements;
	/**
	 * Holds UP_WO_cc entries, each with company text, employeeid and its own woid and lwoid.
	 */
	UP_WO_cc[] interested;
	UP_WO_photo[] photos;
	UP_WO_Signature[] signatures;

	public int getCategory() {

		return category;
	}
	public void setCategory(int category) {

		this.category = category;
	}
	public int getCompanyid() {

		return companyid;
	}
	public void setCompanyid(int companyid) {

		this.companyid = companyid;
	}
	public long getCompletedate() {

		return completedate;
	}
	public void setCompletedate(long completedate) {

		this.completedate = completedate;
	}
	public int getConfidential() {

		return confidential;
	}
	public void setConfidential(int confidential) {

		this.confidential = confidential;
	}
	public int getCreator() {

		return creator;
	}
	public void setCreator(int creator) {

		this.creator = creator;
	}
	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public long getDuedate() {

		return duedate;
	}
	public void setDuedate(long duedate) {

		this.duedate = duedate;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public int getLocid() {

		return locid;
	}
	public void setLocid(int locid) {

		this.locid = locid;
	}
	public String getName() {

		return name;
	}
	public void setName(String name) {

		this.name = name;
	}
	public int getOwner() {

		return owner;
	}
	public void setOwner(int owner) {

		this.owner = owner;
	}
	public int getPriority() {

		return priority;
	}
	public void setPriority(int priority) {

		this.priority = priority;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public String getSource() {

		return source;
	}
	public void setSource(String source) {

		this.source = source;
	}
	public String getSourceid() {

		return sourceid;
	}
	public void setSourceid(String sourceid) {

		this.sourceid = sourceid;
	}
	public long getStartdate() {

		return startdate;
	}
	public void setStartdate(long startdate) {

		this.startdate = startdate;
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
	 * Like the other array setters below, this keeps the caller's array rather than a copy, so
	 * later edits to that array show through this work order.
	 */
	public void setComments(UP_WO_comment[] comments) {

		this.comments = comments;
	}
	public void setElements(UP_WO_element[] elements) {

		this.elements = elements;
	}
	public void setInterested(UP_WO_cc[] interested) {

		this.interested = interested;
	}
	public void setPhotos(UP_WO_photo[] photos) {

		this.photos = photos;
	}
	public void setSignatures(UP_WO_Signature[] signatures) {

		this.signatures = signatures;
	}
}
