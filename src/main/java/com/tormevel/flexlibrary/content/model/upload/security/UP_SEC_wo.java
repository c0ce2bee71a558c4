/*
 * Holds one UP_SEC_wo record as plain state. It has name and description text, category, priority,
 * status, owner, creator and company codes, a text sourceid and a long startdate. Each field has a
 * plain getter and setter, with no logic. UP_SEC_Patrol keeps an array of these in its followup
 * field.
 */
package com.tormevel.flexlibrary.content.model.upload.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SEC_wo extends Model_Base {

	int category;
	int companyid;
	int creator;
	/**
	 * description, name and sourceid start as "", so getters return empty text, not null, until
	 * set.
	 */
	String description="";
	int localId;
	String name="";
	int owner;
	int priority;
	String sourceid="";
	/**
	 * startdate stays 0 until set, and status and submitted are separate ints with no link between
	 * them here.
	 */
	long startdate;
	int status;
	int submitted;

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
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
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
}
