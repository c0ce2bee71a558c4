/*
 * Holds one usage record with a timestamp, separate day, month and year fields, and send, received
 * and WIFI totals, all as plain long or int fields with direct accessors.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class DataUsage extends Model_Base {

    int usageId;
    long date=0;
    /**
     * day, month and year are stored apart from date and never derived from it, so a caller
     * setting date must also set these to keep them matching.
     */
    int day=0;
    int month=0;
    int year=0;
    long send=0;
    long recived=0;
    long sendWIFI=0;
    long recivedWIFI=0;
    /**
     * total is its own field, not computed from send, recived, sendWIFI and recivedWIFI, so
     * getTotal returns only what setTotal last stored, or 0.
     */
    long total=0;

    public int getUsageId() {
        return usageId;
    }

    public void setUsageId(int usageId) {
        this.usageId = usageId;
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

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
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

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
