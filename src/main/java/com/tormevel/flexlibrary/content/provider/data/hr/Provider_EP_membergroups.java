package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for employee-to-group membership. The table is "EP_membergroups" with no STD_ or DATA_
 * prefix, and holds only employee id and group id columns.
 */
public class Provider_EP_membergroups {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.EP_membergroups";
    /**
     * Single-row type, suffixed with the mixed-case authority as written.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;
    /**
     * Multi-row type for the same authority.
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
        public static final String TABLE = "EP" + "_membergroups";
        // Employee ID 
        public static final String C_EMPLOYEE_ID = "employeeid";

        // Group ID 
        public static final String C_GROUP_ID = "groupid";

    }

}
