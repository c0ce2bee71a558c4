/*
 * Mutable record extending Model_Base that groups an audit's scalar fields with arrays of child
 * records. The arrays hold UP_SBO_Section (each with its own UP_SBO_Answer array), UP_SBO_Photo,
 * UP_SBO_AdditionalSignatures, UP_SBO_PhotoTag and UP_SBO_Audit_wo records. Every accessor simply
 * returns or assigns a field, but three fields can be reached under two names each:
 * additionalSignuratres, noemployees and activity. A write through either name changes the same
 * field, so the later write wins.
 */
package com.tormevel.flexlibrary.content.model.upload.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SBO_Audit  extends Model_Base {
    /**
     * company is set to 0 explicitly, which is the same as the int default that all the other ints
     * here start with.
     */
    int localId, projectid, company = 0, typeid, noemployees, submitted, auditor, obvcompany ;
    long startdate, completedate;
    /**
     * Every string except activity starts as empty text. activity has no initializer, so
     * getActivity and getJobactivity return null until one of its setters is called.
     */
    String saveStep ="", activity, comments ="",objective ="",
            supervisor ="", signature ="", lat = "", lon = "";

    /**
     * The array fields start as null, not empty. Code that walks sections, photos, signatures,
     * tags or follow-up actions must handle null on an instance whose setters were never called.
     */
    UP_SBO_Section[] sections;
    UP_SBO_Photo[] photos;
    UP_SBO_AdditionalSignatures[] additionalSignuratres;
    /**
     * tags and phototags are separate fields of the same element type, so setting one leaves the
     * other unchanged.
     */
    UP_SBO_PhotoTag[] tags, phototags;
    UP_SBO_Audit_wo[] fallowupaction;

    public int getNoemployees() {
        return noemployees;
    }

    public void setNoemployees(int noemployees) {
        this.noemployees = noemployees;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public UP_SBO_AdditionalSignatures[] getAdditionalSignuratres() {
        return additionalSignuratres;
    }

    /**
     * Stores the caller's array reference, not a copy, so later edits to that array's elements
     * show through this object; the other array setters behave the same way.
     */
    public void setAdditionalSignuratres(UP_SBO_AdditionalSignatures[] additionalSignuratres) {
        this.additionalSignuratres = additionalSignuratres;
    }

    public int getObvcompany() {
        return obvcompany;
    }

    public void setObvcompany(int obvcompany) {
        this.obvcompany = obvcompany;
    }

    /**
     * Second name for additionalSignuratres, returning the same array reference as
     * getAdditionalSignuratres.
     */
    public UP_SBO_AdditionalSignatures[] getSignatures() {
        return additionalSignuratres;
    }

    /**
     * Overwrites the same field as setAdditionalSignuratres. For example,
     * setAdditionalSignuratres(a) followed by setSignatures(b) makes both getters return b.
     */
    public void setSignatures(UP_SBO_AdditionalSignatures[] signatures) {
        this.additionalSignuratres = signatures;
    }

    /**
     * Alias over noemployees: after setNumber(12), getNoemployees() also returns 12.
     */
    public int getNumber() {
        return noemployees;
    }

    public void setNumber(int number) {
        this.noemployees = number;
    }

    /**
     * Alias of getActivity over the same field, so it is null until an activity is set.
     */
    public String getJobactivity() {
        return activity;
    }

    public void setJobactivity(String jobactivity) {
        this.activity = jobactivity;
    }

    public UP_SBO_Audit_wo[] getFallowupaction() {
        return fallowupaction;
    }

    public void setFallowupaction(UP_SBO_Audit_wo[] fallowupaction) {
        this.fallowupaction = fallowupaction;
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

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getCompletedate() {
        return completedate;
    }

    public void setCompletedate(long completedate) {
        this.completedate = completedate;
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

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    /**
     * submitted is an int rather than a boolean, and any value a caller stores comes back
     * unchanged.
     */
    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public UP_SBO_Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(UP_SBO_Photo[] photos) {
        this.photos = photos;
    }

    public UP_SBO_Section[] getSections() {
        return sections;
    }

    public void setSections(UP_SBO_Section[] sections) {
        this.sections = sections;
    }

    public UP_SBO_PhotoTag[] getTags() {
        return tags;
    }

    public void setTags(UP_SBO_PhotoTag[] tags) {
        this.tags = tags;
    }

    public UP_SBO_PhotoTag[] getPhototags() {
        return phototags;
    }

    public void setPhototags(UP_SBO_PhotoTag[] phototags) {
        this.phototags = phototags;
    }
}
