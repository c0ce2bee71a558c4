/*
 * Mutable top-level record that combines scalar values, text fields and four arrays of child
 * records: UP_EQM_Photo, UP_EQM_Action, UP_EQM_Maintenance_Checklist and UP_TER_TimeManagement
 * from a separate package. Every field goes through a plain getter and setter that does no checks
 * and stores references as given. The constructor makes all six String fields empty text, so only
 * the arrays start null, and the numeric fields start at 0.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;
import com.tormevel.flexlibrary.content.model.upload.timemanagement.UP_TER_TimeManagement;

public class UP_EQM_Maintenance extends Model_Base
{
    /**
     * There are no access modifiers, so classes in this package can change these fields directly
     * and skip the setters.
     */
    int localId;
    String signature;
    int eqid;
    int mid;
    int masterid;
    int projectid;
    /**
     * A primitive long, so an unset date reads as 0 rather than null.
     */
    long date;
    int company;
    int operator;
    String comments;
    String lat;
    String lon;
    /**
     * Two separate int fields in one declaration, each with its own getter and setter; both start
     * at 0.
     */
    int submitted,signsubmit;

    String super_signature,super_person;

    /**
     * These arrays start null. The getters return them as stored, so callers see, and can change,
     * the same array instance and must check for null before iterating.
     */
    UP_EQM_Photo[] photos;
    UP_EQM_Action[] answers;
    UP_EQM_Maintenance_Checklist[] checklist;


    /**
     * A double that defaults to 0.0; the setter accepts any value, including negative numbers, NaN
     * or infinity.
     */
    double odo;
    /**
     * The element type is imported from the timemanagement package, and the import above exists
     * only for this field.
     */
    UP_TER_TimeManagement[] timeManagement;

    public UP_EQM_Maintenance()
    {
        // The explicit super() has the same effect as the implicit call Java would insert.
        super();
        comments="";
        lat="";
        lon="";
        signature="";
        super_signature="";
        super_person="";
    }

    public UP_EQM_Maintenance_Checklist[] getChecklist() {
        return checklist;
    }

    public void setChecklist(UP_EQM_Maintenance_Checklist[] checklist) {
        this.checklist = checklist;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getEqid() {
        return eqid;
    }

    public void setEqid(int eqid) {
        this.eqid = eqid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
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

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public UP_EQM_Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(UP_EQM_Photo[] photos) {
        this.photos = photos;
    }

    public UP_EQM_Action[] getAnswers() {
        return answers;
    }

    public void setAnswers(UP_EQM_Action[] answers) {
        this.answers = answers;
    }

    public double getOdo() {
        return odo;
    }

    public void setOdo(double odo) {
        this.odo = odo;
    }

    public UP_TER_TimeManagement[] getTimeManagement() {
        return timeManagement;
    }

    public void setTimeManagement(UP_TER_TimeManagement[] timeManagement) {
        this.timeManagement = timeManagement;
    }

    public String getSuper_signature() {
        return super_signature;
    }

    public void setSuper_signature(String super_signature) {
        this.super_signature = super_signature;
    }

    public String getSuper_person() {
        return super_person;
    }

    public void setSuper_person(String super_person) {
        this.super_person = super_person;
    }

    public int getSignsubmit() {
        return signsubmit;
    }

    public void setSignsubmit(int signsubmit) {
        this.signsubmit = signsubmit;
    }
}
