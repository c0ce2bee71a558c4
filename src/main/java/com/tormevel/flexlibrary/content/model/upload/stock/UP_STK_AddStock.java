/*
 * Holds a record made of int fields, a boxed date and an array of UP_STK_AddItem children, each
 * behind a plain getter and setter that does no checks.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_STK_AddStock extends Model_Base {

    int localId;
    int projectid;
    /**
     * The date is a Long rather than a long, so it stays null until set and getDate can return
     * null.
     */
    Long date;
    int by;
    int submitted;
    /**
     * Starts as null; setItems stores the caller's array itself, so later changes to that array
     * are seen here.
     */
    UP_STK_AddItem[] items;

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

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getBy() {
        return by;
    }

    public void setBy(int by) {
        this.by = by;
    }

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public UP_STK_AddItem[] getItems() {
        return items;
    }

    public void setItems(UP_STK_AddItem[] items) {
        this.items = items;
    }
}
