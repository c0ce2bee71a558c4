/*
 * Holds one attendance record joining a courseid, a subemployeeid and a projectid. It also carries
 * a completion date, an expiry and a completed flag, all set and read through plain accessors.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubOrientationAttendance extends Model_Base{
	
	int suborientationId;
	int courseid;
	int subemployeeid;
	int projectid;
	/**
	 * completeddate and expiry are longs that default to 0. completed is a separate int, so
	 * setting a date does not mark the record completed, and marking it completed sets no date.
	 */
	long completeddate;
	long expiry;
	int completed;
	public int getSuborientationId() {
		return suborientationId;
	}
	public void setSuborientationId(int suborientationId) {
		this.suborientationId = suborientationId;
	}
	public int getCourseid() {
		return courseid;
	}
	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}
	public int getSubemployeeid() {
		return subemployeeid;
	}
	public void setSubemployeeid(int subemployeeid) {
		this.subemployeeid = subemployeeid;
	}
	public int getProjectid() {
		return projectid;
	}
	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}
	public long getCompleteddate() {
		return completeddate;
	}
	public void setCompleteddate(long completeddate) {
		this.completeddate = completeddate;
	}
	public long getExpiry() {
		return expiry;
	}
	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}
	public int getCompleted() {
		return completed;
	}
	public void setCompleted(int completed) {
		this.completed = completed;
	}
	

}
