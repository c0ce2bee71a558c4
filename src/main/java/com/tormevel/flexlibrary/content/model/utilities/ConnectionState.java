/*
 * Holds connection and display settings as one mutable record extending Model_Base: identifiers, a
 * server address and codes, branding strings, shift and location objects, and setup status. Every
 * accessor reads or writes its field directly with no checks, so keeping related fields consistent
 * is up to callers. Most strings default to empty and projectid to -1, so a fresh instance returns
 * non-null strings without any setter being called.
 */
package com.tormevel.flexlibrary.content.model.utilities;

import com.tormevel.flexlibrary.content.model.Model_Base;
import com.tormevel.flexlibrary.content.model.data.Employee;

public class ConnectionState extends Model_Base {
    /**
     * localId has no explicit default and starts at 0, as overlay below does.
     */
    int localId;


    /**
     * overlay is a plain int with no range check, so any value set is returned unchanged.
     */
    int overlay;


    public int getOverlay() {
        return overlay;
    }

    public void setOverlay(int overlay) {
        this.overlay = overlay;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    String customerid="";
    String customerName="";
    /**
     * projectid starts at -1 rather than 0, so code testing whether it was ever set must compare
     * with -1, since a setter can store 0 like any other value.
     */
    int projectid=-1;
    String passcode = "";
    String baseURL="";
    String connectionCode="";
    String encryptionKey="";
    int employeeid;
    /**
     * shifts and location have no default and stay null until set, unlike the string fields, so
     * readers must null-check them. The array is stored and returned by reference, so changes made
     * to its elements through either accessor show up in this object.
     */
    Employee.Shift[] shifts;
    LocationModel.LocationInfo location;
    /**
     * setupComplete and personalDevice are boxed Booleans that start false, but their setters
     * accept null. Unboxing a null result from the getter in an if or a boolean expression throws
     * NullPointerException.
     */
    Boolean setupComplete=false;
    String errorMsg="";
    /**
     * projectText and projectTextMulti are the only strings with non-empty defaults, so their
     * getters return those words until a setter replaces them.
     */
    String projectText="Project";
    String projectTextMulti="Projects";
    String cname="";
    String cnameshort="";
    String colour_dark="";
    String colour_light="";
    String colour_light_fade="";
    String woLabel = "";
    Boolean personalDevice = false;
    String clogo = "";
    String deviceId = "";
    String initUrl = "";

    public Employee.Shift[] getShifts() {
        return shifts;
    }

    public void setShifts(Employee.Shift[] shifts) {
        this.shifts = shifts;
    }

    public String getProjectTextMulti() {
        return projectTextMulti;
    }

    public void setProjectTextMulti(String projectTextMulti) {
        this.projectTextMulti = projectTextMulti;
    }

    public String getClogo() {
        return clogo;
    }

    public void setClogo(String clogo) {
        this.clogo = clogo;
    }

    public String getColour_light_fade() {
        return colour_light_fade;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setColour_light_fade(String colour_light_fade) {
        this.colour_light_fade = colour_light_fade;
    }

    public String getProjectText() {
        return projectText;
    }

    public void setProjectText(String projectText) {
        this.projectText = projectText;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public Boolean getPersonalDevice() {
        return personalDevice;
    }

    public void setPersonalDevice(Boolean personalDevice) {
        this.personalDevice = personalDevice;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getConnectionCode() {
        return connectionCode;
    }

    public void setConnectionCode(String connectionCode) {
        this.connectionCode = connectionCode;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * Stores the key string unchanged; no encoding or checks happen here.
     */
    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }


    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public LocationModel.LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationModel.LocationInfo location) {
        this.location = location;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCnameshort() {
        return cnameshort;
    }

    public void setCnameshort(String cnameshort) {
        this.cnameshort = cnameshort;
    }

    public String getColour_dark() {
        return colour_dark;
    }

    public void setColour_dark(String colour_dark) {
        this.colour_dark = colour_dark;
    }

    public String getColour_light() {
        return colour_light;
    }

    public void setColour_light(String colour_light) {
        this.colour_light = colour_light;
    }

    public String getWoLabel() {
        return woLabel;
    }

    public void setWoLabel(String woLabel) {
        this.woLabel = woLabel;
    }

    public int getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(int employeeid) {
        this.employeeid = employeeid;
    }

    public Boolean getSetupComplete() {
        return setupComplete;
    }

    public void setSetupComplete(Boolean setupComplete) {
        this.setupComplete = setupComplete;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }
}
