package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for discipline categories, in table "STD_HDP_category", with display order, background
 * and font columns.
 */
public class Provider_DisciplineCategory {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.disciplinecategory";
    /**
     * Built from the authority, so both MIME types change whenever CONTENT_AUTHORITY changes.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;
    /**
     * Android's "dir" subtype marks a multi-row cursor.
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
        public static final String TABLE = "STD" + "_HDP_category";
        // Active 
        public static final String C_ACTIVE = "active";

        // Background 
        public static final String C_BACKGROUND = "background";

        // Display Order 
        public static final String C_DISPLAYORDER = "displayorder";

        // Font 
        public static final String C_FONT = "font";

        // Name 
        public static final String C_NAME = "name";

    }

}
