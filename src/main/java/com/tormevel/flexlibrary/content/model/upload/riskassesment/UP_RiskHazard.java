/*
 * Plain holder for four ints, localid, riskid, rrhazardid and lriskid, read and written through
 * matching getters and setters with no validation.
 */
package com.tormevel.flexlibrary.content.model.upload.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_RiskHazard extends Model_Base
{
    int localid;
    /**
     * riskid and lriskid are separate fields; nothing here keeps them equal or derives one from
     * the other.
     */
    int riskid;
    int rrhazardid;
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

    public int getRrhazardid() {
        return rrhazardid;
    }

    public void setRrhazardid(int rrhazardid) {
        this.rrhazardid = rrhazardid;
    }

    public int getLriskid() {
        return lriskid;
    }

    public void setLriskid(int lriskid) {
        this.lriskid = lriskid;
    }
}
