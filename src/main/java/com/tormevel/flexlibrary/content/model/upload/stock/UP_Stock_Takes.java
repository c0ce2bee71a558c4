/*
 * Carries one record with arrays of UP_STK_TakeItem and UP_STK_Take_Photo children, alongside ids,
 * two dates, text and a submitted value. Each accessor reads or replaces a single field with no
 * checks, so callers can fill the fields in any order. The arrays returned are the stored
 * references, not copies.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_Stock_Takes extends Model_Base {

    /**
     * Both arrays start as null, so an unset array reads as null rather than as an empty array.
     */
    UP_STK_TakeItem[] items;
    UP_STK_Take_Photo[] photos;
    int stocktakeid;
    int projectid;
    int ownerid;
    int responsible;
    /**
     * These are primitive longs, unlike the boxed dates in UP_SI_WeeklyInspection and
     * UP_STK_AddStock, so unset dates read as 0 rather than null.
     */
    long startdate;
    long enddate;
    String comments = "";
    /**
     * Starts as an empty string; the setter accepts null and stores it unchanged.
     */
    String signature="";
    int submitted;

    public UP_STK_TakeItem[] getItems() {
        return items;
    }

    public void setItems(UP_STK_TakeItem[] items) {
        this.items = items;
    }

    public UP_STK_Take_Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(UP_STK_Take_Photo[] photos) {
        this.photos = photos;
    }

    public int getStocktakeid() {
        return stocktakeid;
    }

    public void setStocktakeid(int stocktakeid) {
        this.stocktakeid = stocktakeid;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(int ownerid) {
        this.ownerid = ownerid;
    }

    public int getResponsible() {
        return responsible;
    }

    public void setResponsible(int responsible) {
        this.responsible = responsible;
    }

    public long getStartdate() {
        return startdate;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }
}
