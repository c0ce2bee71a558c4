/*
 * Holds one question record as package-private fields with plain getters and setters. The three
 * String fields start empty and the seven int fields start at 0.
 */
package com.tormevel.flexlibrary.content.model.data.dse;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DSE_Question extends Model_Base {
    int dsequestionId;
    /**
     * Only the int value of sectionid is kept, not a section object.
     */
    int sectionid;
    String reference = "";
    String question = "";
    /**
     * displayorder is stored as given; nothing here sorts by it or checks it for duplicates.
     */
    int displayorder;
    int active;
    /**
     * parentid, hasChildren and childTrigger are stored as independent ints. Setting one does not
     * update the others, so callers have to keep them consistent.
     */
    int parentid;
    int hasChildren;
    int childTrigger;
    String process = "";

    public int getDsequestionId() {
        return dsequestionId;
    }

    public void setDsequestionId(int dsequestionId) {
        this.dsequestionId = dsequestionId;
    }

    public int getSectionid() {
        return sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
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

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
