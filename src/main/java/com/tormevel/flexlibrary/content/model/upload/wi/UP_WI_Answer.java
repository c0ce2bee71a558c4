/*
 * Holds one answer record nested inside a UP_WI_Location's answers array. It carries its own iid
 * and locid along with qid, an int answer, two text fields and wo_owner. The accessors read and
 * write fields directly with no validation.
 */
package com.tormevel.flexlibrary.content.model.upload.wi;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WI_Answer extends Model_Base {

    int localId;
    /**
     * iid and locid are stored separately from the enclosing UP_WI_Location's values; no code here
     * keeps them equal, so whoever builds the tree must set both.
     */
    int iid;
    int locid;
    int qid;
    int displayorder;
    /**
     * This is an int, so it starts at 0 before setAnswer is called; no range is enforced.
     */
    int answer;
    String comment = "";
    String correctiveaction = "";
    int wo_owner;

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

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCorrectiveaction() {
        return correctiveaction;
    }

    public void setCorrectiveaction(String correctiveaction) {
        this.correctiveaction = correctiveaction;
    }

    public int getWo_owner() {
        return wo_owner;
    }

    public void setWo_owner(int wo_owner) {
        this.wo_owner = wo_owner;
    }
}
