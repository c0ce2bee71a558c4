/*
 * Plain holder for four ints, localid, riskid, eqid and lriskid, with getters and setters that
 * store and return them unchanged.
 */
package com.tormevel.flexlibrary.content.model.upload.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_Risk_EQ_Applicable extends Model_Base
{
    int localid;
    int riskid;
    /**
     * Defaults to 0 like the other fields, so an unset eqid cannot be told apart from one set to
     * 0.
     */
    int eqid;
    int lriskid;

    public int getLocalid() {
        return localid;
    }

    public void setLocalid(int localid) {
        this.localid = localid;
    }

    public int getRiskid() {
        return riskid;
    }

    public void setRiskid(int riskid) {
        this.riskid = riskid;
    }

    public int getEqid() {
        return eqid;
    }

    public void setEqid(int eqid) {
        this.eqid = eqid;
    }

    public int getLriskid() {
        return lriskid;
    }

    public void setLriskid(int lriskid) {
        this.lriskid = lriskid;
    }
}
