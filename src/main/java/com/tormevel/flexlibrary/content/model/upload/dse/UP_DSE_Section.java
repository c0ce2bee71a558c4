/*
 * Mutable middle level of the assessment tree: UP_DSE_Assessment holds arrays of this type, and
 * each instance holds an array of UP_DSE_Answer records alongside its int fields. All of these go
 * through getters and setters that do no checks.
 */
package com.tormevel.flexlibrary.content.model.upload.dse;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_DSE_Section extends Model_Base
{
    int localId;
    int aid;
    int sid;
    int displayorder;
    /**
     * Null until setAnswers runs; the setter keeps the array passed in, not a copy.
     */
    UP_DSE_Answer[] answers;
    int included;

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

    public UP_DSE_Answer[] getAnswers() {
        return answers;
    }

    public void setAnswers(UP_DSE_Answer[] answers) {
        this.answers = answers;
    }
}
