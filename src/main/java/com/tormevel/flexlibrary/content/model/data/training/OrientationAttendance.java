/*
 * Holds one attendance row naming an employee, a course and a project, with a completed flag and a
 * completion time. Fields are read and replaced only through plain getter and setter pairs, with
 * no validation.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class OrientationAttendance extends  Model_Base {
    int courseattendanceId;
    int courseid;
    int employeeid;
    int projectid;
    int completed;
    /**
     * Primitive long, so completeddate reads 0 rather than null until set, and completed likewise
     * starts at 0; nothing ties the two together.
     */
    long completeddate;

    public int getCourseattendanceId() {
        return courseattendanceId;
    }

    public void setCourseattendanceId(int courseattendanceId) {
        this.courseattendanceId = courseattendanceId;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public long getCompleteddate() {
        return completeddate;
    }

    public void setCompleteddate(long completeddate) {
        this.completeddate = completeddate;
    }
}
