/*
 * Holds the header and result counts of one workplace inspection: type, project, inspector, owner,
 * date, counts of compliance, midcompliance, noncompliance and na items, a total, a score and a
 * status. Each field has a getter and setter that copy the int in or out. The class computes
 * nothing itself.
 */
package com.tormevel.flexlibrary.content.model.data.workplaceinspections;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WI_Inspection extends Model_Base {
    int wiinspectionId;
    int typeid;
    int projectid;
    int inspector;
    int owner;
    /**
     * date is an int here, unlike the long dates of the training classes, so any value stored must
     * fit in 32 bits.
     */
    int date;
    int compliance;
    int midcompliance;
    int noncompliance;
    int na;
    /**
     * totalitems and score are set independently of the four counts; for example, counts of 5, 2,
     * 1 and 0 do not make totalitems 8 unless a caller sets it so.
     */
    int totalitems;
    int score;
    int status;

    public int getWiinspectionId() {
        return wiinspectionId;
    }

    public void setWiinspectionId(int wiinspectionId) {
        this.wiinspectionId = wiinspectionId;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getInspector() {
        return inspector;
    }

    public void setInspector(int inspector) {
        this.inspector = inspector;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getCompliance() {
        return compliance;
    }

    public void setCompliance(int compliance) {
        this.compliance = compliance;
    }

    public int getMidcompliance() {
        return midcompliance;
    }

    public void setMidcompliance(int midcompliance) {
        this.midcompliance = midcompliance;
    }

    public int getNoncompliance() {
        return noncompliance;
    }

    public void setNoncompliance(int noncompliance) {
        this.noncompliance = noncompliance;
    }

    public int getNa() {
        return na;
    }

    public void setNa(int na) {
        this.na = na;
    }

    public int getTotalitems() {
        return totalitems;
    }

    public void setTotalitems(int totalitems) {
        this.totalitems = totalitems;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
