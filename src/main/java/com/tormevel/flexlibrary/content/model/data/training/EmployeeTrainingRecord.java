/*
 * Holds one training record as plain fields: an employee id, a module id, completion and expiry
 * times, a valid flag, a certificate string, an extra string and a module name. Each getter
 * returns its field and each setter overwrites it with no checks, so the values are only as
 * consistent as the caller keeps them. Nothing links dateexpiry to datecompleted, or valid to
 * either date.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class EmployeeTrainingRecord extends Model_Base {

    int employeetrId;
    int employeeid;
    int moduleid;
    /**
     * Boxed Long, so datecompleted and dateexpiry stay null until set, and assigning either
     * getter's result to a primitive long before then throws NullPointerException.
     */
    Long datecompleted;
    Long dateexpiry;

    String modulename = "";

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    int valid;
    String certno = "";
    String extra = "";

    public int getEmployeetrId() {
        return employeetrId;
    }

    public void setEmployeetrId(int employeetrId) {
        this.employeetrId = employeetrId;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
    }

    public Long getDatecompleted() {
        return datecompleted;
    }

    public void setDatecompleted(Long datecompleted) {
        this.datecompleted = datecompleted;
    }

    public Long getDateexpiry() {
        return dateexpiry;
    }

    public void setDateexpiry(Long dateexpiry) {
        this.dateexpiry = dateexpiry;
    }



    public String getCertno() {
        return certno;
    }

    public void setCertno(String certno) {
        this.certno = certno;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }
}
