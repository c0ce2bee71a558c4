/*
 * Holds the fields of one photo upload record as mutable state on a Model_Base subclass. Each
 * field has a getter and setter, with no validation or derived values, so each setter stores its
 * argument unchanged and the matching getter returns it. String fields start as empty strings and
 * numeric fields as zero, so a new instance reads as blank rather than null until a caller passes
 * null to a setter.
 */
package com.tormevel.flexlibrary.content.model.upload.wo;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_WO_photo extends Model_Base {

    int localId;
    int woid;
    /**
     * filedata and thumbnail are independent strings: setting one never touches the other, so a
     * caller that changes one leaves the other as it was.
     */
    String filedata="";
    String thumbnail="";
    int employeeid;
    int companyid;
    long date;
    int lwoid;
    int fileid;
    /**
     * mediaType is an unchecked int: any value, negatives included, is accepted, and it defaults
     * to 0.
     */
    int mediaType;
    String filetype="";
    String filename="";


    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getWoid() {
        return woid;
    }

    public void setWoid(int woid) {
        this.woid = woid;
    }

    public String getFiledata() {
        return filedata;
    }

    public void setFiledata(String filedata) {
        this.filedata = filedata;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getLwoid() {
        return lwoid;
    }

    public void setLwoid(int lwoid) {
        this.lwoid = lwoid;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getFileid() {
        return fileid;
    }

    public void setFileid(int fileid) {
        this.fileid = fileid;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
