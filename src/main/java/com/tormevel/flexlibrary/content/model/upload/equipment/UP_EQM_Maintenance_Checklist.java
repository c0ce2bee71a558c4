/*
 * Mutable holder of five int values, including two separate result fields, each read and written
 * through plain getters and setters; all start at 0 because no constructor sets them.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQM_Maintenance_Checklist extends Model_Base
{
    int localId;
    int mainid;
    int prechecklistId;
    /**
     * result and resultServer are independent fields: setting one never changes the other, and
     * nothing here keeps them in step.
     */
    int result,resultServer;

    public int getResultServer() {
        return resultServer;
    }

    public void setResultServer(int resultServer) {
        this.resultServer = resultServer;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getMainid() {
        return mainid;
    }

    public void setMainid(int mainid) {
        this.mainid = mainid;
    }

    public int getPrechecklistId() {
        return prechecklistId;
    }

    public void setPrechecklistId(int prechecklistId) {
        this.prechecklistId = prechecklistId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
