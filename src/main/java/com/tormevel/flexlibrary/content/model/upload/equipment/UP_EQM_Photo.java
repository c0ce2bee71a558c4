/*
 * Mutable holder of two ints and three Strings with plain getters and setters; the constructor
 * starts the Strings as empty text.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQM_Photo extends Model_Base
{
    int localId;
    int lmid;
    String data,filetype, thumb;

    public UP_EQM_Photo()
    {
        super();
        data="";
        thumb="";
        filetype="";
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    /**
     * Reads lmid, the same field getLmid returns, so getLiid and getLmid are two names for one
     * value.
     */
    public int getLiid() {
        return lmid;
    }

    /**
     * Writes lmid, so a later getLmid returns this value, and a call to setLmid overwrites it.
     */
    public void setLiid(int liid) {
        this.lmid = liid;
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
