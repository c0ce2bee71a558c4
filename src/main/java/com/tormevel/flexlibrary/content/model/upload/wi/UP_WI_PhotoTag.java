/*
 * Holds four int fields (localId, iid, qid and photoid), each with a plain getter and setter;
 * UP_WI_Inspection keeps arrays of these in its phototags and tags fields.
 */
package com.tormevel.flexlibrary.content.model.upload.wi;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WI_PhotoTag extends Model_Base {
    int localId;
    int iid;
    int qid;
    /**
     * No check ties photoid to any photo in an inspection's photos array.
     */
    int photoid;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getPhotoid() {
        return photoid;
    }

    public void setPhotoid(int photoid) {
        this.photoid = photoid;
    }

}
