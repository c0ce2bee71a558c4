/*
 * Mutable record of int values and three text fields, exposed through getter and setter pairs that
 * do no checks; it extends Model_Base, and UP_DSE_Section holds arrays of it. The constructor
 * starts the three strings as empty text, so they read as empty rather than null until a setter
 * stores something else. Every int starts at 0.
 */
package com.tormevel.flexlibrary.content.model.upload.dse;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_DSE_Answer extends Model_Base
{
    /**
     * These fields have no access modifier, so any class in this package can read or change them
     * directly and bypass the setters.
     */
    int localId;
    int aid;
    int sid;
    int qid;
    int displayorder;
    int answer;
    String comment;
    String special;
    String correctiveaction;
    int parentid;
    int hasChildren;
    int childTrigger;
    /**
     * Three ints declared together; each has its own getter and setter below and starts at 0.
     */
    int rc, rl, rr;
    int wo_owner;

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

    public UP_DSE_Answer()
    {
        comment="";
        correctiveaction="";
        special="";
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

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default from the
     * constructor, so getComment can then return null.
     */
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
}
