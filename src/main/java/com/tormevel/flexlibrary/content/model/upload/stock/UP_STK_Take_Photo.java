/*
 * Holds two int ids and three string fields (data, thumbnail and filetype), each read and written
 * through plain accessors that do no checks.
 */
package com.tormevel.flexlibrary.content.model.upload.stock;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_STK_Take_Photo extends Model_Base {

    int localId;
    /**
     * This value is set independently of any UP_Stock_Takes stocktakeid; no code here ties the two
     * values together.
     */
    int stocktakeid;
    /**
     * The string fields start as empty strings, so the getters return "" rather than null unless a
     * setter has stored null.
     */
    String data="";
    String thumbnail = "";
    String filetype="";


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

    public int getStocktakeid() {
        return stocktakeid;
    }

    public void setStocktakeid(int stocktakeid) {
        this.stocktakeid = stocktakeid;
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
