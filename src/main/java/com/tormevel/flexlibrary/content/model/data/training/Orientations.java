/*
 * Describes one orientation session: its type, project, status, provider, owner, date and total
 * hours, each kept in its own field behind a plain getter and setter.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Orientations extends Model_Base {
    int coursesId;
    int typeid;
    /**
     * Stored as a primitive long, so an unset date reads 0.
     */
    long date;
    int projectid;
    int status;
    int provider;
    /**
     * Total hours are kept as text, not a number, and start as the empty string, so callers that
     * need arithmetic must parse it and handle the empty case.
     */
    String totalhours = "";
    int owner;

    public int getCoursesId() {
        return coursesId;
    }

    public void setCoursesId(int coursesId) {
        this.coursesId = coursesId;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public void setTotalhours(String totalhours) {
        this.totalhours = totalhours;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
