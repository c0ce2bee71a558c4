/*
 * Holds one attendance record for a courseid, a subemployeeid and a projectid. It adds a presenter
 * id, a man_topic string, a completion date and a completed flag, all reached through pass-through
 * accessors.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubToolboxAttendance extends Model_Base {

	int courseattendanceId;
	int courseid;
	int subemployeeid;
	int projectid;
	/**
	 * presenter is an int like the other ids and defaults to 0 until set. Its accessors sit at the
	 * end of the class.
	 */
	int presenter;
	/**
	 * man_topic starts as an empty string, and its setter stores any String, null included.
	 */
	String man_topic = "";
	/**
	 * completeddate is a long that defaults to 0. completed is a separate int, and no setter here
	 * updates one from the other.
	 */
	long completeddate;
	int completed;
	
	

	public int getCourseattendanceId() {
		return courseattendanceId;
	}

	public void setCourseattendanceId(int courseattendanceId) {
		this.courseattendanceId = courseattendanceId;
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

	public String getMan_topic() {
		return man_topic;
	}

	public void setMan_topic(String man_topic) {
		this.man_topic = man_topic;
	}

	public long getCompleteddate() {
		return completeddate;
	}

	public void setCompleteddate(long completeddate) {
		this.completeddate = completeddate;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public int getPresenter() {
		return presenter;
	}

	public void setPresenter(int presenter) {
		this.presenter = presenter;
	}
	

}
