/*
 * Mutable answer record extending Model_Base, with thirteen int fields and four strings. Each has
 * a matching getter and setter that only returns or assigns the field, with no validation and no
 * derived values. UP_SBO_Section gathers these records in its answers array.
 */
package com.tormevel.flexlibrary.content.model.upload.sbo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SBO_Answer extends Model_Base {
    /**
     * The ints are package-private and default to 0, so an unset field reads the same as one set
     * to 0. parentid, hasChildren and childTrigger hold only what a caller stores, since nothing
     * in this class relates one answer to another.
     */
    int rc,rl,rr,displayorder, wo_owner, _na,
        localId, aid, sid, qid, parentid, hasChildren, childTrigger;
    /**
     * All four strings begin as empty text, not null; a getter returns null only if the matching
     * setter was given null.
     */
    String answer ="", comment="", correctiveaction="", special ="";

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public int getRl() {
        return rl;
    }

    public void setRl(int rl) {
        this.rl = rl;
    }

    public int getRr() {
        return rr;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public int getWo_owner() {
        return wo_owner;
    }

    public void setWo_owner(int wo_owner) {
        this.wo_owner = wo_owner;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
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

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(int hasChildren) {
        this.hasChildren = hasChildren;
    }

    public int getChildTrigger() {
        return childTrigger;
    }

    public void setChildTrigger(int childTrigger) {
        this.childTrigger = childTrigger;
    }

    /**
     * Reads _na as stored; set_na accepts any int and enforces no range.
     */
    public int get_na() {
        return _na;
    }

    public void set_na(int _na) {
        this._na = _na;
    }
}
