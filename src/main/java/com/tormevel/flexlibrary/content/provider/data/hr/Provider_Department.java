package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for departments, in table "STD_HR_departments", with parent and manager columns.
 */
public class Provider_Department {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.departments";
    /**
     * Android single-row MIME type, e.g.
     * "vnd.android.cursor.item/vnd.com.cga.flexconnector.departments". It is built from the
     * authority, so changing CONTENT_AUTHORITY changes it too.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;
    /**
     * The "dir" subtype is Android's type for a cursor of several rows.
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
        public static final String TABLE = "STD" + "_HR_departments";
        // Active 
        public static final String C_ACTIVE = "active";

        // Name 
        public static final String C_NAME = "name";

        // Parent 
        public static final String C_PARENT = "parent";

        // Manager 
        public static final String C_MANAGER = "manager";

    }

}
