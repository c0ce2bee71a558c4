/*
 * Holds one assessment record as seven int fields, each with a getter and setter that pass the
 * value through unchanged. There is no validation or derived state, so any range for score or
 * status is up to callers.
 */
package com.tormevel.flexlibrary.content.model.data.dse;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DSE_Assessment extends Model_Base {

	/**
	 * Fields are package-private and default to 0, so an unset id, date or score reads as 0, and
	 * other classes in this package can read or write them directly.
	 */
	int auditor;
	int date;
	int dseassessmentId;
	int employeeid;
	int projectid;
	int score;
	int status;

	public int getAuditor() {

		return auditor;
	}
	public void setAuditor(int auditor) {

		this.auditor = auditor;
	}
	public int getDate() {

		return date;
	}
	/**
	 * Stores the date as an int, while the equipment history records keep their dates as long, so
	 * copying a long date in here needs an explicit narrowing cast.
	 */
	public void setDate(int date) {

		this.date = date;
	}
	public int getDseassessmentId() {

		return dseassessmentId;
	}
	public void setDseassessmentId(int dseassessmentId) {

		this.dseassessmentId = dseassessmentId;
	}
	public int getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(int employeeid) {

		this.employeeid = employeeid;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getScore() {

		return score;
	}
	public void setScore(int score) {

		this.score = score;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
}
