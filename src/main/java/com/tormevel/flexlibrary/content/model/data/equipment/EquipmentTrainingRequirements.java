/*
 * Holds one training requirement record as seven int fields, each exposed through a plain getter
 * and setter that store and return the value unchanged.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentTrainingRequirements extends Model_Base
{
    int equipmenttrainingId;
    /**
     * categoryid and equipmentid are kept as separate ints. Nothing here requires either one to be
     * set, and each reads 0 when unset.
     */
    int categoryid;
    int equipmentid;
    int moduleid;
    int type;
    int projectid;
    /**
     * active is an int that defaults to 0, not a boolean, so callers compare it to a number.
     */
    int active;

    public int getEquipmenttrainingId() {
        return equipmenttrainingId;
    }

    public void setEquipmenttrainingId(int equipmenttrainingId) {
        this.equipmenttrainingId = equipmenttrainingId;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(int equipmentid) {
        this.equipmentid = equipmentid;
    }

    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
