/*
 * Holds one record joining a subid to a projectid, with approval fields and an active flag. Its
 * getters and setters store values unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubProjects extends Model_Base{

	int subprojectsId;
	int subid;
	int projectid;
	int approved;
	int approvedby;
	/**
	 * approveddate is a boxed Long, so it is null until set and can be set back to null. Assigning
	 * getApproveddate() to a primitive long while it is null throws NullPointerException.
	 */
	Long approveddate;
	int active;

	public int getSubprojectsId() {
		return subprojectsId;
	}

	public void setSubprojectsId(int subprojectsId) {
		this.subprojectsId = subprojectsId;
	}

	public int getSubid() {
		return subid;
	}

	public void setSubid(int subid) {
		this.subid = subid;
	}

	public int getProjectid() {
		return projectid;
	}

	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}

	public int getApproved() {
		return approved;
	}

	public void setApproved(int approved) {
		this.approved = approved;
	}

	public int getApprovedby() {
		return approvedby;
	}

	public void setApprovedby(int approvedby) {
		this.approvedby = approvedby;
	}

	public Long getApproveddate() {
		return approveddate;
	}

	public void setApproveddate(Long approveddate) {
		this.approveddate = approveddate;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

}
