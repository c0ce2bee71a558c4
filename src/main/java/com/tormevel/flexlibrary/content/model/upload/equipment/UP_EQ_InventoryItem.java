/*
 * Mutable holder of four int values, each with a plain getter and setter; UP_EQ_Inventory holds
 * arrays of this type.
 */
package com.tormevel.flexlibrary.content.model.upload.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_EQ_InventoryItem extends Model_Base
{
    int localId;
    int childid;
    int present;
    int transid;

    public UP_EQ_InventoryItem()
    {
        // Assigning 0 matches the int default, so every field of a new instance is 0 whether or
        // not this line runs.
        present=0;
    }

    public int getTransid() {
        return transid;
    }

    public void setTransid(int transid) {
        this.transid = transid;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getChildid() {
        return childid;
    }

    public void setChildid(int childid) {
        this.childid = childid;
    }

    public int getPresent() {
        return present;
    }

    public void setPresent(int present) {
        this.present = present;
    }

}
