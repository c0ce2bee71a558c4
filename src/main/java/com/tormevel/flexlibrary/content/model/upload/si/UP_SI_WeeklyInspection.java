/*
 * Carries one inspection record and the child records that go with it: arrays of
 * UP_SI_WeeklyAnswer, UP_SI_Weeklywo and UP_SIW_Photo, plus int ids, text, two boxed dates and a
 * lat/lon pair. Every member is a getter or setter that reads or replaces one field directly, with
 * no checks and no copying. The arrays handed out are therefore the same objects the caller
 * stored, and edits made through them show up here. No call order is needed: unset arrays and
 * dates stay null, strings stay empty, and ints stay 0.
 */
package com.tormevel.flexlibrary.content.model.upload.si;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SI_WeeklyInspection extends Model_Base {



    int localId;
    int owner;
    int projectid;
    int trade;
    String crew="";
    String subs="";
    /**
     * These are boxed Long values, so they start as null; unboxing a getter's result into a long
     * before a date has been set throws NullPointerException.
     */
    Long dateofinspection;
    Long dateentered;

    /**
     * lat and lon are strings that start empty and are never parsed or range-checked here.
     */
    String lat = "";
    String lon="";
    String signature="";

    public int getLocid() {
        return locid;
    }

    public void setLocid(int locid) {
        this.locid = locid;
    }

    /**
     * This field is declared below its accessors, which Java allows; like the other ints, it
     * starts at 0.
     */
    int locid;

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    int submit;



    /**
     * The three arrays start as null, not as empty arrays, so code that loops over a getter's
     * result must check for null first.
     */
    UP_SI_WeeklyAnswer[] answers;

    UP_SI_Weeklywo[] followupactions;

    UP_SIW_Photo[] photos;
    String comments="";

    public int getSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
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

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public String getCrew() {
        return crew;
    }

    public void setCrew(String crew) {
        this.crew = crew;
    }

    public String getSubs() {
        return subs;
    }

    public void setSubs(String subs) {
        this.subs = subs;
    }

    public Long getDateofinspection() {
        return dateofinspection;
    }

    public void setDateofinspection(Long dateofinspection) {
        this.dateofinspection = dateofinspection;
    }

    public Long getDateentered() {
        return dateentered;
    }

    public void setDateentered(Long dateentered) {
        this.dateentered = dateentered;
    }

    public UP_SI_WeeklyAnswer[] getAnswers() {
        return answers;
    }

    public void setAnswers(UP_SI_WeeklyAnswer[] answers) {
        this.answers = answers;
    }

    public UP_SI_Weeklywo[] getFollowupactions() {
        return followupactions;
    }

    public void setFollowupactions(UP_SI_Weeklywo[] followupactions) {
        this.followupactions = followupactions;
    }

    public UP_SIW_Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(UP_SIW_Photo[] photos) {
        this.photos = photos;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
