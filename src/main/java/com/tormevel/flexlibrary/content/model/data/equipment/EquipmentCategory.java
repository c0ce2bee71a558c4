/*
 * Holds one category record as mutable fields: nine ints, nine Strings and one boxed Long. Each
 * getter returns the stored field, and each setter overwrites it without validation. The Strings
 * start empty, the ints start at 0, and the Long starts null.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentCategory extends Model_Base
{
    int equipmentcategoryId;
    String name = "";
    String description = "";
    int workorder;
    String manual = "";
    String sladoc = "";
    String slaname = "";
    /**
     * slafrequency and slanotedays are plain ints with no unit recorded here, and both default to
     * 0.
     */
    int slafrequency;
    /**
     * slanext is a boxed Long, so unlike the int fields it starts as null. A caller that unboxes
     * it to a long before any setter has run gets a NullPointerException.
     */
    Long slanext;
    int active;
    /**
     * slaactive is separate from active. The two are set independently, and neither setter touches
     * the other.
     */
    int slaactive;
    int slanotedays;
    int displayorder;
    int collection;
    int usage;
    String usageunit = "";
    /**
     * icon, background and font start empty, so a category with none of them set returns "" from
     * those getters.
     */
    String icon = "";
    String background = "";
    String font = "";

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getEquipmentcategoryId() {
        return equipmentcategoryId;
    }

    public void setEquipmentcategoryId(int equipmentcategoryId) {
        this.equipmentcategoryId = equipmentcategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWorkorder() {
        return workorder;
    }

    public void setWorkorder(int workorder) {
        this.workorder = workorder;
    }

    public String getManual() {
        return manual;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public String getSladoc() {
        return sladoc;
    }

    public void setSladoc(String sladoc) {
        this.sladoc = sladoc;
    }

    public String getSlaname() {
        return slaname;
    }

    public void setSlaname(String slaname) {
        this.slaname = slaname;
    }

    public int getSlafrequency() {
        return slafrequency;
    }

    public void setSlafrequency(int slafrequency) {
        this.slafrequency = slafrequency;
    }

    public Long getSlanext() {
        return slanext;
    }

    /**
     * Accepts null, which puts slanext back in its unset state.
     */
    public void setSlanext(Long slanext) {
        this.slanext = slanext;
    }

    public int getSlanotedays() {
        return slanotedays;
    }

    public void setSlanotedays(int slanotedays) {
        this.slanotedays = slanotedays;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public String getUsageunit() {
        return usageunit;
    }

    public void setUsageunit(String usageunit) {
        this.usageunit = usageunit;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getSlaactive() {
        return slaactive;
    }

    public void setSlaactive(int slaactive) {
        this.slaactive = slaactive;
    }
}
