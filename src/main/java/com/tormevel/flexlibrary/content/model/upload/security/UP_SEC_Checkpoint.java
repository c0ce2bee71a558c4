/*
 * Mutable checkpoint record extending Model_Base. It holds int identifiers, two long time fields,
 * lat and lon as strings, and an array of UP_SEC_Answer. Each accessor reads or assigns one field,
 * with no conversion or checks.
 */
package com.tormevel.flexlibrary.content.model.upload.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SEC_Checkpoint extends Model_Base{
    int localId, patrolid, cpid, serverid;
    /**
     * ex_time and time are independent longs that default to 0; nothing here compares them or
     * derives one from the other.
     */
    long ex_time, time;
    /**
     * lat and lon are strings that start empty, so this class does no numeric parsing or range
     * check on them.
     */
    String lat = "", lon = "";
    UP_SEC_Answer[] answers;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getPatrolid() {
        return patrolid;
    }

    public void setPatrolid(int patrolid) {
        this.patrolid = patrolid;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public long getEx_time() {
        return ex_time;
    }

    public void setEx_time(long ex_time) {
        this.ex_time = ex_time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public UP_SEC_Answer[] getAnswers() {
        return answers;
    }

    /**
     * Stores the given array reference as is; answers stays null until this setter is called.
     */
    public void setAnswers(UP_SEC_Answer[] answers) {
        this.answers = answers;
    }
}
