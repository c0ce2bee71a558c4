package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

/**
 * Contract for equipment priorities. Constants.TABLE is the constant string "STD_EQ_priority". The
 * C_ values are column names, so renaming one here only works if the table column is renamed as
 * well.
 */
public class Provider_Equipment_MasterPriority {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_master_priority";

    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "STD" + "_EQ_priority";
        // Active 
        public static final String C_ACTIVE = "active";
        // DisplayOrder 
        public static final String C_DISPLAYORDER = "displayorder";
        // Name 
        public static final String C_NAME = "name";
        // Weight 
        public static final String C_WEIGHT = "weight";

    }
}
