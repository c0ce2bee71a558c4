/*
 * Holds one inspection question: an integer typeid, loccat, a name, level, pn, displayorder and an
 * active flag, each behind a getter and setter that store the value unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.workplaceinspections;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WI_Questions extends Model_Base {
    /**
     * wiquestionsId defaults to 0 like every int here, so a new object cannot be told apart from
     * one whose id was set to 0.
     */
    int wiquestionsId;

    int typeid;
    int loccat;
    /**
     * name starts as the empty string, so getName returns "" rather than null until a caller sets
     * it.
     */
    String name = "";
    int level;
    int pn;
    int displayorder;
    int active;

    public int getWiquestionsId() {
        return wiquestionsId;
    }

    public void setWiquestionsId(int wiquestionsId) {
        this.wiquestionsId = wiquestionsId;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getLoccat() {
        return loccat;
    }

    public void setLoccat(int loccat) {
        this.loccat = loccat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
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
}
