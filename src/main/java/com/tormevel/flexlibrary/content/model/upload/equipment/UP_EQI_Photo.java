/*
 * Mutable holder of two ints and three Strings, with getters and setters that store values as
 * given.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQI_Photo extends Model_Base
{
    int localId;
    int liid;
    String data,filetype, thumb;

    /**
     * Starts all three Strings as empty text, so the getters return empty strings rather than null
     * until a setter stores something else. The explicit super() call matches what Java would
     * insert anyway.
     */
    public UP_EQI_Photo()
    {
        super();
        data="";
        thumb="";
        filetype="";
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

    public int getLiid() {
        return liid;
    }

    public void setLiid(int liid) {
        this.liid = liid;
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
