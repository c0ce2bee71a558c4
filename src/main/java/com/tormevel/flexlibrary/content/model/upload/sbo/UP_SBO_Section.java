/*
 * Mutable section record extending Model_Base, with five int fields and an array of UP_SBO_Answer,
 * each read and written through plain getters and setters. UP_SBO_Audit holds these sections in
 * its own array, which nests records as audit, then section, then answer.
 */
package com.tormevel.flexlibrary.content.model.upload.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SBO_Section extends Model_Base{
    /**
     * included is a plain int defaulting to 0, and nothing here limits it to two values.
     */
    int localId, aid, sid, displayorder, included;
    /**
     * answers starts as null, and setAnswers keeps the caller's array reference rather than a
     * copy.
     */
    UP_SBO_Answer[] answers;

    public int getIncluded() {
        return included;
    }

    public void setIncluded(int included) {
        this.included = included;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public UP_SBO_Answer[] getAnswers() {
        return answers;
    }

    public void setAnswers(UP_SBO_Answer[] answers) {
        this.answers = answers;
    }
}
