/*
 * Mutable holder of three int values, each read and written through a plain getter and setter
 * pair; every value starts at 0 and the setters accept any int.
 */
package com.tormevel.flexlibrary.content.model.upload.cleaning;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_CLS_StepUp extends Model_Base
{
    int projectid;
    int listid;
    int locid;

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public int getLocid() {
        return locid;
    }

    public void setLocid(int locid) {
        this.locid = locid;
    }

}
