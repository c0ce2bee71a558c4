/*
 * Holds one record of int ids, a primitive long date, a cert string and a submitted value, all
 * read and written through plain accessors.
 */
package com.tormevel.flexlibrary.content.model.upload.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_TM_manual extends Model_Base {

    int localId;
    int courseid;
    /**
     * The date is a primitive long, so an unset date reads as 0.
     */
    long date;
    int employeeid;
    String cert="";
    /**
     * The explicit 0 matches Java's default for int fields and changes nothing; ints without an
     * initializer also start at 0.
     */
    int submitted=0;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }
}
