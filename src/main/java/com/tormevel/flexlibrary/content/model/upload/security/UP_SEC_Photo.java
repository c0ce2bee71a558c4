/*
 * Mutable photo record extending Model_Base, with two int fields and three strings, each with a
 * getter and setter that only reads or assigns the field.
 */
package com.tormevel.flexlibrary.content.model.upload.security;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SEC_Photo  extends Model_Base{
    int localId, patrolid;
    /**
     * data, thumbnail and filetype start as empty text, and this class keeps whatever string is
     * set without decoding or checking its content.
     */
    String data = "", thumbnail="", filetype= "";

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
