/*
 * Plain holder for localId, recordid, employeeid and triggertime, each read and written through a
 * matching getter and setter with no checks or conversions.
 */
package com.tormevel.flexlibrary.content.model.upload.lw;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_LW_ALARM extends Model_Base
{
    int localId;
    int recordid;
    int employeeid;
    /**
     * Kept as long, unlike the three int fields, so values beyond the int range are stored without
     * overflow.
     */
    long triggertime;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public long getTriggertime() {
        return triggertime;
    }

    public void setTriggertime(long triggertime) {
        this.triggertime = triggertime;
    }
}
