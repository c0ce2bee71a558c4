/*
 * Holds four int values for one record, exposed through plain getter and setter pairs that store
 * and return each value unchanged, with no checks.
 */
package com.tormevel.flexlibrary.content.model.data.cleaning;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class CLS_Projects extends Model_Base
{
    /**
     * These fields are package-private, so other classes in this package can read or set them
     * directly; an unset field reads as 0.
     */
    int ppclsId;
    int projectid;
    int enabled;
    int simple;

    public int getPpclsId() {
        return ppclsId;
    }

    public void setPpclsId(int ppclsId) {
        this.ppclsId = ppclsId;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getSimple() {
        return simple;
    }

    public void setSimple(int simple) {
        this.simple = simple;
    }
}
