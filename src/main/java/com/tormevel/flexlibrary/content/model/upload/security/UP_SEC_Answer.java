/*
 * Mutable answer record extending Model_Base, with six int fields and one string. Each field has a
 * getter and setter that only reads or assigns it. UP_SEC_Checkpoint holds these records in its
 * answers array.
 */
package com.tormevel.flexlibrary.content.model.upload.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SEC_Answer extends Model_Base{
    int localId, patrolid, serverid, qid, displayorder, checkid;
    /**
     * answer starts as empty text rather than null. The ints all default to 0, so an unset
     * serverid or checkid reads the same as a stored 0.
     */
    String answer = "";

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

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getCheckid() {
        return checkid;
    }

    public void setCheckid(int checkid) {
        this.checkid = checkid;
    }
}
