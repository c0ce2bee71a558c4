/*
 * Holds one work order as a flat set of mutable fields: text for name, number, description, source
 * and two signatures, longs for the start, due and completion dates, and ints for ids, status,
 * priority and read flags. Each getter returns its field and each setter overwrites it with no
 * checks, so any relation between fields, such as startdate falling before duedate, is not
 * enforced here. Strings begin as "" and numbers as 0.
 */
package com.tormevel.flexlibrary.content.model.data;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WorkOrder extends Model_Base {

	int category;
	/**
	 * companyid is an int here, while Employee holds its companyid as a String.
	 */
	int companyid;
	/**
	 * completedate, duedate and startdate are independent longs; no setter compares them or fills
	 * one from another.
	 */
	long completedate;
	int confidential;
	int creator;
	String description="";
	long duedate;
	int eqcat;
	int locid;
	String name="";
	/**
	 * number is text, not an int, so leading zeros or letters pass through unchanged.
	 */
	String number="";
	int owner;
	int priority;
	int projectid;
	/**
	 * read_assigned and read_workfor are separate ints; changing one leaves the other as it was.
	 */
	int read_assigned;
	int read_workfor;
	/**
	 * Both signature fields are plain strings with no size limit or format check in this class.
	 */
	String signature_owner="";
	String signature_requestor="";
	String source="";
	/**
	 * sourceid is a String, unlike subsourceid and WorkItem's sourceid, which are ints.
	 */
	String sourceid="";
	long startdate;
	int status;
	int subsourceid;
	int workorderId;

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
	public int getEqcat() {

		return eqcat;
	}
	public void setEqcat(int eqcat) {

		this.eqcat = eqcat;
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
	public String getNumber() {

		return number;
	}
	public void setNumber(String number) {

		this.number = number;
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
	public int getRead_assigned() {

		return read_assigned;
	}
	public void setRead_assigned(int read_assigned) {

		this.read_assigned = read_assigned;
	}
	public int getRead_workfor() {

		return read_workfor;
	}
	public void setRead_workfor(int read_workfor) {

		this.read_workfor = read_workfor;
	}
	public String getSignature_owner() {

		return signature_owner;
	}
	public void setSignature_owner(String signature_owner) {

		this.signature_owner = signature_owner;
	}
	public String getSignature_requestor() {

		return signature_requestor;
	}
	public void setSignature_requestor(String signature_requestor) {

		this.signature_requestor = signature_requestor;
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
	public int getSubsourceid() {

		return subsourceid;
	}
	public void setSubsourceid(int subsourceid) {

		this.subsourceid = subsourceid;
	}
	public int getWorkorderId() {

		return workorderId;
	}
	public void setWorkorderId(int workorderId) {

		this.workorderId = workorderId;
	}
}
