/*
 * Mutable top-level record that gathers scalar values, text fields and four arrays of child
 * records. One of those arrays holds UP_DSE_Section elements, and each of those holds
 * UP_DSE_Answer elements, so the data forms a three-level tree. Each field is read and written
 * through a plain getter and setter with no checks. The constructor gives most String fields empty
 * text, but supervisor and jobTitle stay null until set, as does every array, so code walking this
 * object must check for null before using them.
 */
package com.tormevel.flexlibrary.content.model.upload.dse;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_DSE_Assessment extends Model_Base
{
    int localId;
    int employeeid;
    /**
     * A primitive long, unlike the boxed Long dates in the equipment transfer and check-in
     * records, so it defaults to 0 and can never be null.
     */
    long date;
    int company;
    int auditor;
    int submitted;
    String saveStep;
    String comments;
    String employee_signature;
    String auditor_signature;
    String lat;
    String lon;
    /**
     * All four arrays start null, and their getters return null until the matching setter runs.
     * The setters keep the caller's array rather than a copy, so later changes to its elements
     * show through this object.
     */
    UP_DSE_Photo[] photos;
    UP_DSE_Section[] sections;
    UP_DSE_PhotoTag[] tags;
    UP_DSE_wo[] fallowupaction;

    String hand,workstation,keytasks;
    /**
     * The constructor does not set these two, so they read as null, not empty text, until their
     * setters run.
     */
    String supervisor,jobTitle;

    public UP_DSE_Assessment()
    {
        // Assigning 0 to company has no effect beyond the int default; a new instance would start
        // at 0 without it.
        company=0;
        saveStep="";
        hand="";
        workstation="";
        keytasks="";
        comments="";
        employee_signature="";
        auditor_signature="";
        lat="";
        lon="";
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getAuditor() {
        return auditor;
    }

    public void setAuditor(int auditor) {
        this.auditor = auditor;
    }

    public String getSaveStep() {
        return saveStep;
    }

    public void setSaveStep(String saveStep) {
        this.saveStep = saveStep;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getEmployee_signature() {
        return employee_signature;
    }

    public void setEmployee_signature(String employee_signature) {
        this.employee_signature = employee_signature;
    }

    public String getAuditor_signature() {
        return auditor_signature;
    }

    public void setAuditor_signature(String auditor_signature) {
        this.auditor_signature = auditor_signature;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public UP_DSE_Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(UP_DSE_Photo[] photos) {
        this.photos = photos;
    }

    public UP_DSE_Section[] getSections() {
        return sections;
    }

    public void setSections(UP_DSE_Section[] sections) {
        this.sections = sections;
    }

    public UP_DSE_PhotoTag[] getTags() {
        return tags;
    }

    public void setTags(UP_DSE_PhotoTag[] tags) {
        this.tags = tags;
    }

    public UP_DSE_wo[] getFallowupaction() {
        return fallowupaction;
    }

    public void setFallowupaction(UP_DSE_wo[] fallowupaction) {
        this.fallowupaction = fallowupaction;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getWorkstation() {
        return workstation;
    }

    public void setWorkstation(String workstation) {
        this.workstation = workstation;
    }

    public String getKeytasks() {
        return keytasks;
    }

    public void setKeytasks(String keytasks) {
        this.keytasks = keytasks;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }
}
