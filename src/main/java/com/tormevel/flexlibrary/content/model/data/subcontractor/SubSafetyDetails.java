/*
 * Holds one detail record for a subid: a value string with a default answer, a title, a type and a
 * status. It also records who processed it, when, and an active flag, each behind a plain getter
 * and setter.
 */
package com.tormevel.flexlibrary.content.model.data.subcontractor;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SubSafetyDetails extends Model_Base {

	int subdetailsId;
	int subid;
	/**
	 * value, defaultAnswer, title and status all start as empty strings. Nothing copies
	 * defaultAnswer into value, so a caller that wants that fallback must apply it.
	 */
	String value = "";
	int processedby;
	/**
	 * processedDate is a primitive long that defaults to 0, unlike the boxed date in SubProjects,
	 * so it can never be null.
	 */
	long processedDate;
	String defaultAnswer = "";
	int type;
	String title = "";
	int active;
	String status = "";

	public int getSubdetailsId() {
		return subdetailsId;
	}

	public void setSubdetailsId(int subdetailsId) {
		this.subdetailsId = subdetailsId;
	}

	public int getSubid() {
		return subid;
	}

	public void setSubid(int subid) {
		this.subid = subid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getProcessedby() {
		return processedby;
	}

	public void setProcessedby(int processedby) {
		this.processedby = processedby;
	}

	public long getProcessedDate() {
		return processedDate;
	}

	public void setProcessedDate(long processedDate) {
		this.processedDate = processedDate;
	}

	public String getDefaultAnswer() {
		return defaultAnswer;
	}

	public void setDefaultAnswer(String defaultAnswer) {
		this.defaultAnswer = defaultAnswer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
