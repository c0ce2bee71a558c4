/*
 * Holds the root of a nested record: the inspection's scalar fields plus arrays of UP_WI_Location,
 * whose entries in turn hold UP_WI_Answer arrays, and arrays of UP_WI_Photo, UP_WI_PhotoTag and
 * UP_WI_Inspection_wo. Every accessor reads or replaces one field with no checks or copying, so a
 * caller that edits an array after setting it changes what this object holds. String fields start
 * empty, ints and the primitive long dates start at 0, and every array starts as null. Readers
 * must therefore treat null arrays as absent.
 */
package com.tormevel.flexlibrary.content.model.upload.wi;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WI_Inspection extends Model_Base {

    int localId;
    int projectid;
    int typeid;
    long startdate;
    long completedate;
    /**
     * The explicit 0 is also Java's default, so it has no effect beyond making the starting value
     * visible.
     */
    int company = 0;
    int auditor;
    String signatureSupervisor = "";
    String signatureInspector = "";

    /**
     * saveStep is a free string; this class does not check it against any set of values.
     */
    String saveStep = "";
    String comments = "";
    String objective = "";
    String supervisor = "";
    String lat = "";
    String lon = "";
    /**
     * This is an int with no range check; any value set is returned as is.
     */
    int submitted;

    UP_WI_Photo[] photos;
    /**
     * phototags and tags are two separate fields of the same type with separate accessors; setting
     * one leaves the other unchanged.
     */
    UP_WI_PhotoTag[] phototags;
    /**
     * Each UP_WI_Location carries its own answers array, so the full answer set is reached by
     * walking locations and then each location's answers, skipping null arrays at either level.
     */
    UP_WI_Location[] locations;
    UP_WI_PhotoTag[] tags;
    UP_WI_Inspection_wo[] fallowupaction;

    public String getSignatureSupervisor() {
        return signatureSupervisor;
    }

    public void setSignatureSupervisor(String signatureSupervisor) {
        this.signatureSupervisor = signatureSupervisor;
    }

    public String getSignatureInspector() {
        return signatureInspector;
    }

    public void setSignatureInspector(String signatureInspector) {
        this.signatureInspector = signatureInspector;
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

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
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

    public UP_WI_Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(UP_WI_Photo[] photos) {
        this.photos = photos;
    }

    public UP_WI_PhotoTag[] getPhototags() {
        return phototags;
    }

    public void setPhototags(UP_WI_PhotoTag[] phototags) {
        this.phototags = phototags;
    }

    public UP_WI_Location[] getLocations() {
        return locations;
    }

    public void setLocations(UP_WI_Location[] locations) {
        this.locations = locations;
    }

    public UP_WI_PhotoTag[] getTags() {
        return tags;
    }

    public void setTags(UP_WI_PhotoTag[] tags) {
        this.tags = tags;
    }

    public UP_WI_Inspection_wo[] getFallowupaction() {
        return fallowupaction;
    }

    public void setFallowupaction(UP_WI_Inspection_wo[] fallowupaction) {
        this.fallowupaction = fallowupaction;
    }
}
