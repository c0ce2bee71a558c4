/*
 * Holds one section record as six int fields and one String, each read and written through plain
 * getters and setters with no checks.
 */
package com.tormevel.flexlibrary.content.model.data.dse;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DSE_Section extends Model_Base {
    int dsesectionId;
    int typeid;
    String name = "";
    int man;
    int displayorder;
    int active;
    /**
     * _on and the other int fields default to 0, and name defaults to an empty string rather than
     * null.
     */
    int _on;

    public int get_on() {
        return _on;
    }

    public void set_on(int _on) {
        this._on = _on;
    }

    public int getDsesectionId() {
        return dsesectionId;
    }

    public void setDsesectionId(int dsesectionId) {
        this.dsesectionId = dsesectionId;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMan() {
        return man;
    }

    public void setMan(int man) {
        this.man = man;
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
