/*
 * Carries one record of five integer fields and twenty-one text fields as a mutable bean whose
 * getters and setters store and return values unchanged. No setter validates, trims or converts
 * its argument. The likelihood, consequence, rating and date fields therefore keep whatever text
 * is given, and nothing ties the opening values to the closing ones.
 */
package com.tormevel.flexlibrary.content.model.data.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class RR_Risk extends Model_Base {

	int riskId;
	int catid;
	/**
	 * Every String field starts as the empty string rather than null, so reading a fresh instance
	 * gives "" until a setter runs. A setter can still store null, because none of them checks its
	 * argument.
	 */
	String version = "";
	String owner = "";
	int projectid;
	String nps = "";
	int locid;
	String name = "";
	/**
	 * The leading underscore carries into the accessor names get_reference and set_reference, so
	 * bean-style property lookup sees this property as _reference.
	 */
	String _reference = "";
	String riskof = "";
	/**
	 * Likelihood, consequence and the _rr value are kept as separate text for the open and the
	 * closing state. Nothing here computes one from the others, so code that relies on them
	 * agreeing must set all three together.
	 */
	String open_likelihood = "";
	String open_consequence = "";
	String open_rr = "";
	String closing_likelihood = "";
	String closing_consequence = "";
	String closing_rr = "";
	String currentcontrols = "";
	String additionalcontrols = "";
	String personresponsible = "";
	/**
	 * Dates are held as plain text with no parsing or format check, unlike the long values used by
	 * the inspection beans. Comparing two of these strings orders them by characters, not by time,
	 * unless every caller writes one fixed-width format.
	 */
	String startdate = "";
	String nextrun = "";
	String closedate = "";
	String status = "";
	String risknumber = "";
	String dateupdated = "";
	/**
	 * Unlike the String fields, this int has no initializer and so starts at 0, like the other int
	 * fields.
	 */
	int active;


	public RR_Risk() {
	}
	
	public int getRiskId() {
		return riskId;
	}

	public void setRiskId(int riskId) {
		this.riskId = riskId;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getProjectid() {
		return projectid;
	}

	public void setProjectid(int projectid) {
		this.projectid = projectid;
	}

	public String getNps() {
		return nps;
	}

	public void setNps(String nps) {
		this.nps = nps;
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

	public String get_reference() {
		return _reference;
	}

	public void set_reference(String _reference) {
		this._reference = _reference;
	}

	public String getRiskof() {
		return riskof;
	}

	public void setRiskof(String riskof) {
		this.riskof = riskof;
	}

	public String getOpen_likelihood() {
		return open_likelihood;
	}

	public void setOpen_likelihood(String open_likelihood) {
		this.open_likelihood = open_likelihood;
	}

	public String getOpen_consequence() {
		return open_consequence;
	}

	public void setOpen_consequence(String open_consequence) {
		this.open_consequence = open_consequence;
	}

	public String getOpen_rr() {
		return open_rr;
	}

	public void setOpen_rr(String open_rr) {
		this.open_rr = open_rr;
	}

	public String getClosing_likelihood() {
		return closing_likelihood;
	}

	public void setClosing_likelihood(String closing_likelihood) {
		this.closing_likelihood = closing_likelihood;
	}

	public String getClosing_consequence() {
		return closing_consequence;
	}

	public void setClosing_consequence(String closing_consequence) {
		this.closing_consequence = closing_consequence;
	}

	public String getClosing_rr() {
		return closing_rr;
	}

	public void setClosing_rr(String closing_rr) {
		this.closing_rr = closing_rr;
	}

	public String getCurrentcontrols() {
		return currentcontrols;
	}

	public void setCurrentcontrols(String currentcontrols) {
		this.currentcontrols = currentcontrols;
	}

	public String getAdditionalcontrols() {
		return additionalcontrols;
	}

	public void setAdditionalcontrols(String additionalcontrols) {
		this.additionalcontrols = additionalcontrols;
	}

	public String getPersonresponsible() {
		return personresponsible;
	}

	public void setPersonresponsible(String personresponsible) {
		this.personresponsible = personresponsible;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getNextrun() {
		return nextrun;
	}

	public void setNextrun(String nextrun) {
		this.nextrun = nextrun;
	}

	public String getClosedate() {
		return closedate;
	}

	public void setClosedate(String closedate) {
		this.closedate = closedate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRisknumber() {
		return risknumber;
	}

	public void setRisknumber(String risknumber) {
		this.risknumber = risknumber;
	}

	public String getDateupdated() {
		return dateupdated;
	}

	public void setDateupdated(String dateupdated) {
		this.dateupdated = dateupdated;
	}


	/**
	 * The active flag is a plain int, so which numbers mean active or inactive is left entirely to
	 * callers; the setter accepts any value.
	 */
	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
	
	
}
