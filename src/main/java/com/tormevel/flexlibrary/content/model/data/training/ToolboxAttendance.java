/*
 * Holds one toolbox attendance row: the employee, the course and project it belongs to, a topic
 * string, a completion time and a completed flag, all reached through plain getters and setters.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ToolboxAttendance extends Model_Base {
    int courseattendanceId;
    int courseid;
    int employeeid;
    int projectid;
    /**
     * man_topic starts as the empty string, so getMan_topic returns null only if a caller has
     * passed null to the setter.
     */
    String man_topic = "";
    /**
     * completedate is spelled differently from completeddate in the orientation classes, so code
     * that maps these fields by name must use each spelling as it stands.
     */
    long completedate;
    int completed;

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

    public String getMan_topic() {
        return man_topic;
    }

    public void setMan_topic(String man_topic) {
        this.man_topic = man_topic;
    }

    public long getCompletedate() {
        return completedate;
    }

    public void setCompletedate(long completedate) {
        this.completedate = completedate;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
