/*
 * Holds one sync definition: names, a direction and reset value, a helper string, frequency and
 * last and next sync times, an active flag and an apicall string. The two setMaster overloads fill
 * most fields in one call, while the other accessors change single fields. syncid is never set by
 * setMaster, so callers assign it separately.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class SyncMaster extends Model_Base {
    int syncid;
    String name="";
    String displayname="";
    String searchname="";
    int direction;
    int reset;
    String helper="";
    /**
     * frequency, lastsync and nextsync are boxed Longs with no default, so they are null until
     * set. Unboxing one for arithmetic before it is set throws NullPointerException.
     */
    Long frequency;
    Long lastsync;
    Long nextsync;
    int active;
    String apicall="";

    /**
     * Both overloads assign references as given, so a null string argument is stored as null and
     * does not fall back to the "" default.
     */
    public void setMaster(String name, String displayname, int direction, int reset, String helper, Long frequency, Long lastsync, Long nextsync, int active, String apicall) {
        this.name = name;
        this.displayname = displayname;
        // searchname is overwritten with displayname on every setMaster call, so a custom value
        // from setSearchname must be set after setMaster or it is lost.
        this.searchname = displayname;
        this.direction = direction;
        this.reset = reset;
        this.helper = helper;
        this.frequency = frequency;
        this.lastsync = lastsync;
        this.nextsync = nextsync;
        this.active = active;
        this.apicall = apicall;
    }

    /**
     * This overload leaves apicall as it was, which is "" on a new instance or the earlier value
     * on a reused one.
     */
    public void setMaster(String name, String displayname, int direction, int reset, String helper, Long frequency, Long lastsync, Long nextsync, int active) {
        this.name = name;
        this.displayname = displayname;
        this.searchname = displayname;
        this.direction = direction;
        this.reset = reset;
        this.helper = helper;
        this.frequency = frequency;
        this.lastsync = lastsync;
        this.nextsync = nextsync;
        this.active = active;
    }

    public String getSearchname() {
        return searchname;
    }

    public void setSearchname(String searchname) {
        this.searchname = searchname;
    }

    public int getSyncid() {
        return syncid;
    }

    public void setSyncid(int syncid) {
        this.syncid = syncid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }

    public String getHelper() {
        return helper;
    }

    public void setHelper(String helper) {
        this.helper = helper;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    public Long getLastsync() {
        return lastsync;
    }

    public void setLastsync(Long lastsync) {
        this.lastsync = lastsync;
    }

    public Long getNextsync() {
        return nextsync;
    }

    public void setNextsync(Long nextsync) {
        this.nextsync = nextsync;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getApicall() {
        return apicall;
    }

    public void setApicall(String apicall) {
        this.apicall = apicall;
    }
}
