/*
 * Carries five ints, localid, lriskid, masterid, rrid and submitted, each exposed by a getter and
 * setter that pass the value straight through; all begin at 0 since none is initialised.
 */
package com.tormevel.flexlibrary.content.model.upload.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_RiskTraining extends Model_Base
{
    int localid;
    int lriskid;
    int masterid;
    int rrid;
    /**
     * The setter overwrites without comparing to the old value, so repeated calls simply keep the
     * last one.
     */
    int submitted;

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    public int getRrid() {
        return rrid;
    }

    public void setRrid(int rrid) {
        this.rrid = rrid;
    }

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public int getLriskid() {
        return lriskid;
    }

    public void setLriskid(int lriskid) {
        this.lriskid = lriskid;
    }
}
