package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for TOF categories, in table "STD_TOF_category". Its display order column is "do", not
 * "displayorder" as in the other tables, so code reusing the other name will not match here.
 */
public class Provider_TOFCategory {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.tof_category";
    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "STD" + "_TOF_category";
        // Active 
        public static final String C_ACTIVE = "active";

        // Display Order 
        public static final String C_DISPLAYORDER = "do";

        // Name 
        public static final String C_NAME = "name";

        // Background
        public static final String C_BACKGROUND = "background";

        // Font
        public static final String C_FONT = "font";

    }
}
