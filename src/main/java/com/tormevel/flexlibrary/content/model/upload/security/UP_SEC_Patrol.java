/*
 * Holds one patrol record as mutable state. It has comments, signature and saveStep text and
 * company, employee, project and type ids. It also holds long start, end, ex_start and ex_end
 * values and three child arrays of checkpoints, follow-up UP_SEC_wo records and photos. Scalar
 * fields have a getter and setter each, while the arrays only have setters. No method compares
 * start with end or ex_start with ex_end, so each holds exactly what was last set.
 */
package com.tormevel.flexlibrary.content.model.upload.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SEC_Patrol extends Model_Base {

	String comments="";
	int company;
	int employeeid;
	/**
	 * end, ex_end, ex_start and start are longs and stay 0 until set.
	 */
	long end;
	long ex_end;
	long ex_start;
	int localId;
	int projectid;
	/**
	 * saveStep is text defaulting to "", so it reads empty on a new record.
	 */
	String saveStep="";
	String signature="";
	long start;
	int submitted;
	int typeid;
	/**
	 * The three arrays start null and have no getters; setting one stores the caller's reference,
	 * so later edits to that array show through this object.
	 */
	UP_SEC_Checkpoint[] checkpoints;
	UP_SEC_wo[] followup;
	UP_SEC_Photo[] photos;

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
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public long getEnd() {

		return end;
	}
	public void setEnd(long end) {

		this.end = end;
	}
	public long getEx_end() {

		return ex_end;
	}
	public void setEx_end(long ex_end) {

		this.ex_end = ex_end;
	}
	public long getEx_start() {

		return ex_start;
	}
	public void setEx_start(long ex_start) {

		this.ex_start = ex_start;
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
	public String getSaveStep() {

		return saveStep;
	}
	public void setSaveStep(String saveStep) {

		this.saveStep = saveStep;
	}
	public String getSignature() {

		return signature;
	}
	public void setSignature(String signature) {

		this.signature = signature;
	}
	public long getStart() {

		return start;
	}
	public void setStart(long start) {

		this.start = start;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	public int getTypeid() {

		return typeid;
	}
	public void setTypeid(int typeid) {

		this.typeid = typeid;
	}
	public void setCheckpoints(UP_SEC_Checkpoint[] checkpoints) {

		this.checkpoints = checkpoints;
	}
	public void setFollowup(UP_SEC_wo[] followup) {

		this.followup = followup;
	}
	public void setPhotos(UP_SEC_Photo[] photos) {

		this.photos = photos;
	}
}
