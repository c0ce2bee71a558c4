/*
 * Carries one task record as mutable fields. The fields are filled either all at once by the
 * sixteen-argument constructor, or one by one through setters after the no-argument constructor.
 * Getters and setters pass values through unchanged. The task's photos are held as an array
 * reference, not a copy.
 */
package com.tormevel.flexlibrary.content.model.data.cleaning;

import com.tormevel.flexlibrary.content.model.Model_Base;
import com.tormevel.flexlibrary.content.model.upload.cleaning.UP_CLS_Photo;

public class CLS_Task extends Model_Base{

    /**
     * Leaves every field at its declared default: the ints at 0, the String fields at empty
     * strings, and photos null.
     */
    public CLS_Task(){

    }

    /**
     * Sets sixteen of the twenty-one fields. masterid, manualtask, comments, localStatus and
     * photos keep their defaults (0, empty string, empty string, 0 and null), so callers that need
     * them must use the setters afterwards. Passing null for __taskname, signature, lat or lon
     * replaces the empty-string default with null.
     */
    public CLS_Task(int cleantaskId, int dayid, String __taskname, int locid, int type, int assigned, int owner, int start, int due, int end, int status, String signature, String lat, String lon, int __frequency, int projectid) {
        this.cleantaskId = cleantaskId;
        this.dayid = dayid;
        this.__taskname = __taskname;
        this.locid = locid;
        this.type = type;
        this.assigned = assigned;
        this.owner = owner;
        this.start = start;
        this.due = due;
        this.end = end;
        this.status = status;
        this.signature = signature;
        this.lat = lat;
        this.lon = lon;
        this.__frequency = __frequency;
        this.projectid = projectid;
    }

    int cleantaskId;
    int dayid;
    int masterid;
    String manualtask = "";
    int locid;
    int type;
    int assigned;
    int owner;
    /**
     * start, due and end are plain ints, and nothing here checks their order or their units.
     */
    int start;
    int due;
    int end;
    int status;
    String signature = "";
    /**
     * Coordinates are kept as text here, unlike the double lat and lon of EquipmentList. They read
     * as an empty string until set.
     */
    String lat = "";
    String lon = "";
    String comments = "";
    /**
     * Set to 0 explicitly. Neither constructor changes it, so it stays 0 until setLocalStatus is
     * called.
     */
    int localStatus = 0;
    /**
     * Null until setPhotos is called, so code reading getPhotos has to handle null.
     */
    UP_CLS_Photo[] photos;
    String __taskname = "";
    int __frequency;
    int projectid;

    public int getCleantaskId() {
        return cleantaskId;
    }

    public void setCleantaskId(int cleantaskId) {
        this.cleantaskId = cleantaskId;
    }

    public int getDayid() {
        return dayid;
    }

    public void setDayid(int dayid) {
        this.dayid = dayid;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public String getManualtask() {
        return manualtask;
    }

    public void setManualtask(String manualtask) {
        this.manualtask = manualtask;
    }

    public int getLocid() {
        return locid;
    }

    public void setLocid(int locid) {
        this.locid = locid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAssigned() {
        return assigned;
    }

    public void setAssigned(int assigned) {
        this.assigned = assigned;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getDue() {
        return due;
    }

    public void setDue(int due) {
        this.due = due;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public UP_CLS_Photo[] getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array's elements are
     * also seen through getPhotos.
     */
    public void setPhotos(UP_CLS_Photo[] photos) {
        this.photos = photos;
    }

    public String get__taskname() {
        return __taskname;
    }

    public void set__taskname(String __taskname) {
        this.__taskname = __taskname;
    }

    public int get__frequency() {
        return __frequency;
    }

    public void set__frequency(int __frequency) {
        this.__frequency = __frequency;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }
}
