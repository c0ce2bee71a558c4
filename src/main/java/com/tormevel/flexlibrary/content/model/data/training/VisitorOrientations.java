/*
 * Holds one visitor orientation row: the course, project, employee and company ids, a completion
 * time, a completed flag, and both a text type and an integer typeid. All members are field
 * accessors that store and return values unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class VisitorOrientations extends  Model_Base {
    int visorientationId;
    int courseid;
    /**
     * type and typeid are separate fields with no code keeping them in step, so setting one leaves
     * the other as it was; a new object starts with type "" and typeid 0.
     */
    String type = "";
    int projectid;
    int employeeid;
    /**
     * Primitive long, so an unset completeddate reads 0.
     */
    long completeddate;
    int completed;
    int companyid;
    int typeid;

    public int getVisorientationId() {
        return visorientationId;
    }

    public void setVisorientationId(int visorientationId) {
        this.visorientationId = visorientationId;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public long getCompleteddate() {
        return completeddate;
    }

    public void setCompleteddate(long completeddate) {
        this.completeddate = completeddate;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
}
