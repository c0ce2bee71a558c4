/*
 * Holds one record with date, localId, number, owner, projectid and submitted, plus an array of
 * UP_SO_attachment, as a mutable bean on Model_Base.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SO_record extends Model_Base {

	long date;
	int localId;
	long number;
	int owner;
	int projectid;
	int submitted;
	/**
	 * Null until setAttachments runs; the setter stores the caller's array itself, not a copy, so
	 * edits to its elements show through here.
	 */
	UP_SO_attachment[] attachments;

	public long getDate() {

		return date;
	}
	public void setDate(long date) {

		this.date = date;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public long getNumber() {

		return number;
	}
	public void setNumber(long number) {

		this.number = number;
	}
	public int getOwner() {

		return owner;
	}
	public void setOwner(int owner) {

		this.owner = owner;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getSubmitted() {

		return submitted;
	}
	public void setSubmitted(int submitted) {

		this.submitted = submitted;
	}
	public void setAttachments(UP_SO_attachment[] attachments) {

		this.attachments = attachments;
	}
}
