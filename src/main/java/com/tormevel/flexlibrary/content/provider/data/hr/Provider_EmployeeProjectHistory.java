package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for employee project history, in table "DATA_EP_projecthistory". It holds a start and
 * an end date per employee id and project id.
 */
public class Provider_EmployeeProjectHistory {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.employeeprojecthistory";
    /**
     * Single-row type derived from the authority.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;
    /**
     * Multi-row type, for example
     * "vnd.android.cursor.dir/vnd.com.cga.flexconnector.employeeprojecthistory".
     */
    public static final String MULTIPLE_RECORDS_MIME_TYPE
            = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY;

    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "DATA" + "_EP_projecthistory";
        // Start Date 
        public static final String C_START = "startdate";

        // Employee Id 
        public static final String C_EID = "employeeid";

        // project id 
        public static final String C_PID = "projectid";

        // End Date 
        public static final String C_END = "enddate";

    }

}
