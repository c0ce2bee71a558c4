package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for discipline records. Its table is "DATA_HDP_record", not an STD_ table, with
 * employee id, category, issued-by, type and date columns.
 */
public class Provider_Discipline {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.discipline";
    /**
     * Single-row MIME type: "vnd.android.cursor.item/vnd.com.cga.flexconnector.discipline".
     */
    public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;
    /**
     * Multi-row MIME type with the same authority suffix.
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
        public static final String TABLE = "DATA" + "_HDP_record";
        // Active 
        public static final String C_ACTIVE = "active";

        // Employee Id 
        public static final String C_EID = "employeeid";

        // Category 
        public static final String C_CATEGORY = "category";

        // Issued By 
        public static final String C_ISSUED = "issuedby";

        // Type 
        public static final String C_TYPE = "type";

        // Date 
        public static final String C_DATE = "date";

    }

}
