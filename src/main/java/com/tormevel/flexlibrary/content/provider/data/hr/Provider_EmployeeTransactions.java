package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Unlike the other contracts here, Constants also names a database file, "EmployeeTransaction.db",
 * and version 10. The table "EmployeeTransaction" has no prefix, and its "_id" column is the row
 * id name Android cursor adapters expect.
 */
public class Provider_EmployeeTransactions {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.employeetransactions";
    /**
     * Single-row type derived from the authority.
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
        public static final String TABLE = "EmployeeTransaction";
        // Database file name 
        public static final String DATABASE = "EmployeeTransaction.db";
        // Database version number 
        public static final int VERSION = 10;
        // Id 
        public static final String C_ID = "_id";

        // Time 
        public static final String C_TIME = "time";

        // Employee Id 
        public static final String C_EMPLOYEEID = "employeeid";

    }

}
