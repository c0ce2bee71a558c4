/*
 * Holds one equipment item as mutable fields with plain getters and setters: ints, Strings, five
 * boxed Longs and two doubles. Only the Long fields can be null before any setter runs; the
 * Strings start empty and the numeric primitives start at zero. Nothing here checks relations
 * between fields, such as parentid against child or owner against actualowner. Each setter stores
 * its value as given.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EquipmentList extends Model_Base {
    int equipmentlistId;
    String name = "";
    int category;
    String serialno = "";
    String description = "";
    int location;
    int projectid;
    int assignedto;
    int owner;
    /**
     * owner and actualowner are separate ints; neither setter updates the other.
     */
    int actualowner;
    /**
     * commissiondate, decommissiondate, endoflife, manufacturedate and lastupdated are boxed Longs
     * that start null. Unboxing one into a long before it is set throws a NullPointerException, so
     * callers should check for null first.
     */
    Long commissiondate;
    Long decommissiondate;
    Long endoflife;
    Long manufacturedate;
    String tagid = "";
    String picture = "";
    String operatormanual = "";
    String sladoc = "";
    Long lastupdated;
    String make = "";
    String model = "";
    String odo = "";
    String notes = "";
    int active;
    String assetno = "";
    /**
     * lat and lon are primitive doubles starting at 0.0, so an unset position cannot be told apart
     * from a stored 0.0 by value alone.
     */
    double lat;
    double lon;
    /**
     * collection, child, parentid and vendor are set to 0 explicitly, which equals the int
     * default. Their getters return 0 until a setter runs.
     */
    int collection = 0;
    /**
     * child and parentid are stored independently; setParentid does not change child, so callers
     * have to keep the two consistent.
     */
    int child = 0;
    int parentid = 0;
    int vendor = 0;
    /**
     * barcode and tagid are separate strings, each starting empty, and neither setter updates the
     * other.
     */
    String barcode = "";

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public Long getManufacturedate() {
        return manufacturedate;
    }

    /**
     * Accepts null, putting the value back to unset; a later getManufacturedate then returns null.
     */
    public void setManufacturedate(Long manufacturedate) {
        this.manufacturedate = manufacturedate;
    }

    public int getEquipmentlistId() {
        return equipmentlistId;
    }

    public void setEquipmentlistId(int equipmentlistId) {
        this.equipmentlistId = equipmentlistId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getAssignedto() {
        return assignedto;
    }

    public void setAssignedto(int assignedto) {
        this.assignedto = assignedto;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getActualowner() {
        return actualowner;
    }

    public void setActualowner(int actualowner) {
        this.actualowner = actualowner;
    }

    public Long getCommissiondate() {
        return commissiondate;
    }

    public void setCommissiondate(Long commissiondate) {
        this.commissiondate = commissiondate;
    }

    public Long getDecommissiondate() {
        return decommissiondate;
    }

    public void setDecommissiondate(Long decommissiondate) {
        this.decommissiondate = decommissiondate;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getOperatormanual() {
        return operatormanual;
    }

    public void setOperatormanual(String operatormanual) {
        this.operatormanual = operatormanual;
    }

    public String getSladoc() {
        return sladoc;
    }

    public void setSladoc(String sladoc) {
        this.sladoc = sladoc;
    }

    public Long getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(Long lastupdated) {
        this.lastupdated = lastupdated;
    }

    public Long getEndoflife() {
        return endoflife;
    }

    public void setEndoflife(Long endoflife) {
        this.endoflife = endoflife;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getAssetno() {
        return assetno;
    }

    public void setAssetno(String assetno) {
        this.assetno = assetno;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }
}
