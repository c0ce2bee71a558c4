/*
 * Mutable holder of int values and one boxed Long date, each read and written through a plain
 * getter and setter.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQA_CheckIn extends Model_Base
{
    int localId;
    int eqid;
    int projectid;
    /**
     * A boxed Long, so it is null until setDate runs; unboxing getDate into a long while it is
     * still null throws NullPointerException.
     */
    Long date;
    int by;
    int submitted;

    public int getEqid() {
        return eqid;
    }

    public void setEqid(int eqid) {
        this.eqid = eqid;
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

}
