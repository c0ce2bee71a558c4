package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for weekly rosters, in table "DATA_TA_roster". It has employee id, project id, week
 * number and year columns, one column per weekday from "mon" to "sun", and a total held in the
 * column "hours", not "totalhours".
 */
public class Provider_TARoster {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ta_roster";
    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "DATA" + "_TA_roster";
        // Employee Id 
        public static final String C_EID = "employeeid";
        // project id 
        public static final String C_PID = "projectid";
        // week number
        public static final String C_WEEK = "week";
        // year 
        public static final String C_YEAR = "year";
        // Monday 
        public static final String C_MON = "mon";
        // Tuesday 
        public static final String C_TUE = "tue";
        // Wednesday 
        public static final String C_WED = "wed";
        // Thursday 
        public static final String C_THU = "thu";
        // Friday 
        public static final String C_FRI = "fri";
        // Saturday 
        public static final String C_SAT = "sat";
        // Sunday 
        public static final String C_SUN = "sun";
        // Total Hours 
        public static final String C_TOTALHOURS = "hours";

    }

}
