/*
 * Mutable parent record that holds int values, a long date and an array of UP_EQ_InventoryItem
 * children, all through plain getters and setters with no checks.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQ_Inventory extends Model_Base
{
    int localId;
    int eqid;
    long date;
    int by;
    int submitted;
    /**
     * Null until setItems runs; the setter keeps the caller's array, so any later changes to its
     * elements are seen here too.
     */
    UP_EQ_InventoryItem[] items;

    public int getSubmitted() {
        return submitted;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getEqid() {
        return eqid;
    }

    public void setEqid(int eqid) {
        this.eqid = eqid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getBy() {
        return by;
    }

    public void setBy(int by) {
        this.by = by;
    }

    public UP_EQ_InventoryItem[] getItems() {
        return items;
    }

    public void setItems(UP_EQ_InventoryItem[] items) {
        this.items = items;
    }

}
