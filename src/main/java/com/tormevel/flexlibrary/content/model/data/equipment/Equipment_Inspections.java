/*
 * Holds one inspection record as mutable fields with getters and setters. Four fields are also
 * public, so any code can read or change them directly without the setters; the rest are
 * package-private. The date-like values and read are primitive longs, and the text fields start
 * empty.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_Inspections extends Model_Base {

    /**
     * A public field and its setter write the same storage, so a direct assignment and a setter
     * call have the same effect.
     */
    public int equipmentinspectionId;
    public int equipmentid;
    int typeid;
    int projectid;
    int owner;
    int status;
    int inspector;
    /**
     * companyid and externalinspector sit beside inspector. Each is stored separately, and no
     * setter clears the others.
     */
    int companyid;
    String externalinspector = "";
    /**
     * duedate, date and read are primitive longs that default to 0, so an unset value reads as 0
     * rather than null.
     */
    public long duedate;
    long date;
    String comments = "";
    String pdf = "";
    /**
     * result and status are separate ints; setting one does not change the other.
     */
    int result;
    long read;
    /**
     * inspection_number is a String, not a numeric type, and starts empty.
     */
    public String inspection_number = "";
    /**
     * odo is stored as text, the same as odo in EquipmentList.
     */
    String odo = "";

    public int getEquipmentinspectionId() {
        return equipmentinspectionId;
    }

    public void setEquipmentinspectionId(int equipmentinspectionId) {
        this.equipmentinspectionId = equipmentinspectionId;
    }

    public int getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(int equipmentid) {
        this.equipmentid = equipmentid;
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

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInspector() {
        return inspector;
    }

    public void setInspector(int inspector) {
        this.inspector = inspector;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public String getExternalinspector() {
        return externalinspector;
    }

    public void setExternalinspector(String externalinspector) {
        this.externalinspector = externalinspector;
    }

    public long getDuedate() {
        return duedate;
    }

    public void setDuedate(long duedate) {
        this.duedate = duedate;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getRead() {
        return read;
    }

    public void setRead(long read) {
        this.read = read;
    }

    public String getInspection_number() {
        return inspection_number;
    }

    public void setInspection_number(String inspection_number) {
        this.inspection_number = inspection_number;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }
}
