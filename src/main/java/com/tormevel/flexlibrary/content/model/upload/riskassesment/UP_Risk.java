/*
 * Aggregates one record: scalar ints and strings plus nine arrays of the other types in this
 * package, each held and exposed through plain getters and setters. Scalar fields start at 0 or
 * the empty string, so a new instance reads as blank rather than null for them, while the arrays
 * start null until set. No method checks, copies or links values. Any relation between this
 * record's ids and the ids carried by the child entries is left to whoever fills the object.
 */
package com.tormevel.flexlibrary.content.model.upload.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_Risk extends Model_Base
{
    /**
     * Every scalar gets an explicit starting value: ints 0 and strings empty. For the ints this
     * matches the Java default, but for the strings it keeps them from being null.
     */
    int localid = 0;
    int riskId = 0;
    String nps = "";
    int catid = 0;
    int owner = 0;
    int projectid = 0;
    int locid = 0;
    int submitted = 0;
    String name = "";
    /**
     * The leading underscore carries into the accessor names get_reference and set_reference.
     */
    String _reference = "";
    /**
     * Likelihood, consequence and rr values are held as strings, not numbers, for both the open
     * and closing stages, so no arithmetic or range check is done here.
     */
    String open_likelihood = "";
    String open_consequence = "";
    String open_rr = "";
    String closing_likelihood = "";
    String closing_consequence = "";
    String closing_rr = "";
    String personresponsible = "";
    String status = "";
    /**
     * Held as a free string; no date format is parsed or enforced.
     */
    String dateupdated = "";

    /**
     * None of the nine arrays is initialised, so each getter returns null, not an empty array,
     * until its setter is called; callers iterating them must check for null.
     */
    UP_RiskAccountability[] accountability;
    UP_RiskAffectedParties[] groups;
    UP_RiskHazard[] hazard;
    UP_RiskItem[] riskitems;
    UP_RiskPermits[] permits;
    UP_RiskTraining[] training;
    UP_RiskCorrectiveAction[] action;
    UP_Risk_EQ_Applicable[] applicable;
    UP_PPE[] ppe;

    /**
     * Setters in this class store the array reference they are given, so later changes to elements
     * of that array show through the matching getter, and the getter hands out that same array.
     */
    public UP_RiskPermits[] getPermits() {
        return permits;
    }

    public void setPermits(UP_RiskPermits[] permits) {
        this.permits = permits;
    }


    public UP_RiskAccountability[] getAccountability() {
        return accountability;
    }

    public void setAccountability(UP_RiskAccountability[] accountability) {
        this.accountability = accountability;
    }

    public UP_RiskTraining[] getTraining() {
        return training;
    }

    public void setTraining(UP_RiskTraining[] training) {
        this.training = training;
    }

    public UP_RiskAffectedParties[] getGroups() {
        return groups;
    }

    public void setGroups(UP_RiskAffectedParties[] groups) {
        this.groups = groups;
    }


    public UP_PPE[] getPpe() {
        return ppe;
    }

    public void setPpe(UP_PPE[] ppe) {
        this.ppe = ppe;
    }

    public UP_Risk_EQ_Applicable[] getApplicable() {
        return applicable;
    }

    public void setApplicable(UP_Risk_EQ_Applicable[] applicable) {
        this.applicable = applicable;
    }

    public UP_RiskCorrectiveAction[] getAction() {
        return action;
    }

    public void setAction(UP_RiskCorrectiveAction[] action) {
        this.action = action;
    }

    public UP_RiskHazard[] getHazard() {
        return hazard;
    }

    public void setHazard(UP_RiskHazard[] hazard) {
        this.hazard = hazard;
    }

    public UP_RiskItem[] getRiskitems() {
        return riskitems;
    }

    public void setRiskitems(UP_RiskItem[] riskitems) {
        this.riskitems = riskitems;
    }

    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    public int getRiskId() {
        return riskId;
    }

    /**
     * riskId and localid are separate fields with no rule between them here.
     */
    public void setRiskId(int riskId) {
        this.riskId = riskId;
    }


    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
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

    public String getPersonresponsible() {
        return personresponsible;
    }

    public void setPersonresponsible(String personresponsible) {
        this.personresponsible = personresponsible;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateupdated() {
        return dateupdated;
    }

    public void setDateupdated(String dateupdated) {
        this.dateupdated = dateupdated;
    }

    /**
     * submitted is an int with no range kept, so any value, not just 0 or 1, is stored.
     */
    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }
}
