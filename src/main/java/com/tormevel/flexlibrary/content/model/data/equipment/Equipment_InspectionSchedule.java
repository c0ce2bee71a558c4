/*
 * Holds one inspection schedule entry as seven int fields plus two long values, lastrun and
 * nextrun, read and written through plain getters and setters.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_InspectionSchedule extends Model_Base{

    int inspectiondatesId;
    int equiptmentid;
    int typeid;
    /**
     * lastrun and nextrun are primitive longs, so unlike the Long fields in EquipmentList they
     * cannot be null and read 0 when unset. Nothing here derives nextrun from lastrun and
     * frequency; each setter stores its value as given.
     */
    long lastrun;
    long nextrun;
    /**
     * lastruninspectionid is a bare int; the schedule keeps no object reference to that
     * inspection.
     */
    int lastruninspectionid;
    int frequency;
    int active;
    int provider;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getInspectiondatesId() {
        return inspectiondatesId;
    }

    public void setInspectiondatesId(int inspectiondatesId) {
        this.inspectiondatesId = inspectiondatesId;
    }

    public int getEquiptmentid() {
        return equiptmentid;
    }

    public void setEquiptmentid(int equiptmentid) {
        this.equiptmentid = equiptmentid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public long getLastrun() {
        return lastrun;
    }

    public void setLastrun(long lastrun) {
        this.lastrun = lastrun;
    }

    public long getNextrun() {
        return nextrun;
    }

    public void setNextrun(long nextrun) {
        this.nextrun = nextrun;
    }

    public int getLastruninspectionid() {
        return lastruninspectionid;
    }

    public void setLastruninspectionid(int lastruninspectionid) {
        this.lastruninspectionid = lastruninspectionid;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }
}
