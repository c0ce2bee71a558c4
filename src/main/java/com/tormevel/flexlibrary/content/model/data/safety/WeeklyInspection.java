/*
 * Mutable bean for one record with six integer fields and one long date value. Every getter
 * returns, and every setter stores, its value unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.safety;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class WeeklyInspection extends Model_Base {

    int weeklyinspectionId;
    int projectid;
    int inspector;
    int trade;
    /**
     * The inspection date is a long, unlike the text dates in the risk bean, and it starts at 0
     * until set. This class fixes no unit.
     */
    long dateofinspection;
    /**
     * The score is a plain int with no range check, so negative or out-of-scale values are stored
     * as given.
     */
    int score;
    /**
     * The active flag starts at 0 by Java's int default, and the setter accepts any int.
     */
    int active;

    public WeeklyInspection() {
    }

    public int getWeeklyinspectionId() {
        return weeklyinspectionId;
    }

    public void setWeeklyinspectionId(int id) {
        this.weeklyinspectionId = id;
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

    public int getTrade() {
        return trade;
    }

    public void setTrade(int trade) {
        this.trade = trade;
    }

    public long getDateofinspection() {
        return dateofinspection;
    }

    public void setDateofinspection(long dateofinspection) {
        this.dateofinspection = dateofinspection;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
