/*
 * Holds one answer record of four int values, each with a plain getter and setter, and inherits
 * the rest from Model_Base; every field starts at 0 until a setter is called.
 */
package com.tormevel.flexlibrary.content.model.upload.si;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_SI_WeeklyAnswer extends Model_Base {
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the accessors.
     */
    int localId;
    int iid;
    int sectionid;
    int result;


    public int getIid() {
        return iid;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getSectionid() {
        return sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
