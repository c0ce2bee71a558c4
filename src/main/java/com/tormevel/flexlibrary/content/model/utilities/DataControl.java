/*
 * Holds one record of send and received totals, with a separate WIFI pair, keyed by controlId and
 * an app string. Every setter stores its argument unchanged, and nothing here adds the pairs
 * together or checks signs.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DataControl extends Model_Base {
    int controlId;
    String app="";
    /**
     * All counters are long and start at 0, so values past the int limit of 2,147,483,647 fit.
     * Since there is no increment method, callers add to a counter by reading it, summing and
     * setting it back.
     */
    long date=0;
    long send=0;
    long recived=0;
    long sendWIFI=0;
    long recivedWIFI=0;

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSend() {
        return send;
    }

    public void setSend(long send) {
        this.send = send;
    }

    public long getRecived() {
        return recived;
    }

    public void setRecived(long recived) {
        this.recived = recived;
    }

    public long getSendWIFI() {
        return sendWIFI;
    }

    public void setSendWIFI(long sendWIFI) {
        this.sendWIFI = sendWIFI;
    }

    public long getRecivedWIFI() {
        return recivedWIFI;
    }

    public void setRecivedWIFI(long recivedWIFI) {
        this.recivedWIFI = recivedWIFI;
    }
}
