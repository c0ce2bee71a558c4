/*
 * Holds five int fields and the UP_WI_Answer array nested under it, exposed through plain getters
 * and setters that do no checks.
 */
package com.tormevel.flexlibrary.content.model.upload.wi;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WI_Location extends Model_Base {

    int localId;
    int iid;
    int locid;
    int displayorder;
    /**
     * included is a plain int with no range check, so code that reads it must decide which values
     * count.
     */
    int included;
    /**
     * Starts as null; setAnswers keeps the caller's array reference.
     */
    UP_WI_Answer[] answers;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getLocid() {
        return locid;
    }

    public void setLocid(int locid) {
        this.locid = locid;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public int getIncluded() {
        return included;
    }

    public void setIncluded(int included) {
        this.included = included;
    }

    public UP_WI_Answer[] getAnswers() {
        return answers;
    }

    public void setAnswers(UP_WI_Answer[] answers) {
        this.answers = answers;
    }
}
