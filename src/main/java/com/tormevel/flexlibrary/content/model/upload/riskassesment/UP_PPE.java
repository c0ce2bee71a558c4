/*
 * Plain holder for one entry with a name and four ints, localid, riskid, ppeid and lriskid; each
 * getter returns the stored value and each setter overwrites it with no validation.
 */
package com.tormevel.flexlibrary.content.model.upload.riskassesment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_PPE extends Model_Base
{
    int localid;
    int riskid;
    /**
     * Starts as an empty string, so getName returns non-null until setName is passed null.
     */
    String name="";
    int ppeid;
    int lriskid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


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

    public int getPpeid() {
        return ppeid;
    }

    public void setPpeid(int ppeid) {
        this.ppeid = ppeid;
    }

    public int getLriskid() {
        return lriskid;
    }

    public void setLriskid(int lriskid) {
        this.lriskid = lriskid;
    }
}
