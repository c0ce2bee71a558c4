/*
 * Mutable holder of four int values and a boxed Long date, all read and written through plain
 * getters and setters.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQ_EquipmentTransfer extends Model_Base
{
    int localId;
    int equipmentid;
    int projectid;
    /**
     * A boxed Long that stays null until setDate runs, so callers must null-check getDate before
     * unboxing it into a long.
     */
    Long date;
    int by;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(int equipmentid) {
        this.equipmentid = equipmentid;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getBy() {
        return by;
    }

    public void setBy(int by) {
        this.by = by;
    }

}
