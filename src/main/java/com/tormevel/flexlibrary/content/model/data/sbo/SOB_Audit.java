/*
 * Holds one audit record made up only of int fields, each read and written through getters and
 * setters that copy values as they are. Nothing here ties the counters to one another. totalitems
 * and score are stored, not computed from compliance, warning, noncompliance, na or unassessed, so
 * code that changes one count must update the others itself.
 */
package com.tormevel.flexlibrary.content.model.data.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SOB_Audit extends Model_Base {
	int sboauditId;
	int projectid;
	int companyid;
	int auditor;
	int owner;
	int number;
	int noemployees;
	/**
	 * completedate is an int, unlike the long date fields in the subcontractor records. A long
	 * passed in must be cast, and the cast drops any bits above 32.
	 */
	int completedate;
	int compliance;
	int warning;
	int noncompliance;
	int na;
	int unassessed;
	int totalitems;
	int score;
	/**
	 * Each of the sixteen fields, status included, defaults to 0 until its setter runs, so a
	 * stored 0 cannot be told apart from an unset value.
	 */
	int status;

	public int getSboauditId() {
		return sboauditId;
	}

	public void setSboauditId(int sboauditId) {
		this.sboauditId = sboauditId;
	}

	public int getProjectid() {
		return projectid;
	}

	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public int getAuditor() {
		return auditor;
	}

	public void setAuditor(int auditor) {
		this.auditor = auditor;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNoemployees() {
		return noemployees;
	}

	public void setNoemployees(int noemployees) {
		this.noemployees = noemployees;
	}

	public int getCompletedate() {
		return completedate;
	}

	public void setCompletedate(int completedate) {
		this.completedate = completedate;
	}

	public int getCompliance() {
		return compliance;
	}

	public void setCompliance(int compliance) {
		this.compliance = compliance;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public int getNoncompliance() {
		return noncompliance;
	}

	public void setNoncompliance(int noncompliance) {
		this.noncompliance = noncompliance;
	}

	public int getNa() {
		return na;
	}

	public void setNa(int na) {
		this.na = na;
	}

	public int getUnassessed() {
		return unassessed;
	}

	public void setUnassessed(int unassessed) {
		this.unassessed = unassessed;
	}

	public int getTotalitems() {
		return totalitems;
	}

	public void setTotalitems(int totalitems) {
		this.totalitems = totalitems;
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
