package com.tormevel.flexlibrary.content.model.data.safety;

import com.tormevel.flexlibrary.content.model.Model_Base;

/**
 * Summarises one incident with a description, an employee id, a long incident date, a project id,
 * a status int and a type string. Each value passes through its accessor unchanged.
 */
public class IncidentSummary extends Model_Base {

	String description="";
	/**
	 * employeeid is a String here, while other records hold employee ids as ints, so joining them
	 * needs a conversion, and "" is the unset value.
	 */
	String employeeid="";
	int incidentId;
	/**
	 * incidentdate is a long and defaults to 0 when unset.
	 */
	long incidentdate;
	int projectid;
	/**
	 * status is a plain int with no allowed set enforced here.
	 */
	int status;
	String type="";

	public String getDescription() {

		return description;
	}
	public void setDescription(String description) {

		this.description = description;
	}
	public String getEmployeeid() {

		return employeeid;
	}
	public void setEmployeeid(String employeeid) {

		this.employeeid = employeeid;
	}
	public int getIncidentId() {

		return incidentId;
	}
	public void setIncidentId(int incidentId) {

		this.incidentId = incidentId;
	}
	public long getIncidentdate() {

		return incidentdate;
	}
	public void setIncidentdate(long incidentdate) {

		this.incidentdate = incidentdate;
	}
	public int getProjectid() {

		return projectid;
	}
	public void setProjectid(int projectid) {

		this.projectid = projectid;
	}
	public int getStatus() {

		return status;
	}
	public void setStatus(int status) {

		this.status = status;
	}
	public String getType() {

		return type;
	}
	public void setType(String type) {

		this.type = type;
	}
}
