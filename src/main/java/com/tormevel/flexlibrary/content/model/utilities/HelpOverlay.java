/*
 * Records one help overlay entry, tying a screen name to an employee id and a company id with a
 * date, through direct getters and setters that store values unchanged.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class HelpOverlay extends Model_Base {

    int localId;
    /**
     * screen starts empty and date at 0, so an instance that was never set reads as empty rather
     * than null.
     */
    String screen="";
    int employeeid;
    int company;
    long date=0;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
