package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for employee groups, in table "STD_EP_employeegroups", with active, display order and
 * name columns.
 */
public class Provider_EmployeeGroup {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.employeegroups";
    /**
     * Single-row type: "vnd.android.cursor.item/vnd.com.cga.flexconnector.employeegroups".
     */
    public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;
    /**
     * Multi-row "dir" type for the same authority.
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
        public static final String TABLE = "STD" + "_EP_employeegroups";
        // Active 
        public static final String C_ACTIVE = "active";

        // Display Order 
        public static final String C_DISPLAYORDER = "displayorder";

        // Name 
        public static final String C_NAME = "name";

    }

}
