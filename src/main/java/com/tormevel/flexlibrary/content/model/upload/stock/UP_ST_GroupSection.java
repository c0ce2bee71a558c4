/*
 * Holds one record of five int fields and a nested array of UP_ST_Answer, with getters and setters
 * that store and return values exactly as given.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_ST_GroupSection extends Model_Base{

    int localId;
    int aid;
    int sid;
    /**
     * displayorder is only stored; nothing in this class sorts the answers array or other sections
     * by it.
     */
    int displayorder;
    int included;

    /**
     * Starts as null until setAnswers is called; the setter keeps the passed array reference, not
     * a copy.
     */
    UP_ST_Answer[] answers;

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

    public int getIncluded() {
        return included;
    }

    public void setIncluded(int included) {
        this.included = included;
    }

    public UP_ST_Answer[] getAnswers() {
        return answers;
    }

    public void setAnswers(UP_ST_Answer[] answers) {
        this.answers = answers;
    }
}
