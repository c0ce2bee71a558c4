package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

/**
 * Contract for equipment training requirements, in table "STD_EQ_training". C_MID here is the
 * module id column, while the maintenance-questions contract uses C_MID for the maintenance type
 * id.
 */
public class Provider_Equipment_Training {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_training_requirements";

    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "STD" + "_EQ_training";
        // Active 
        public static final String C_ACTIVE = "active";
        // CATEGORY 
        public static final String C_CATEGORY = "category";
        // equipment id 
        public static final String C_EQID = "equipmentid";
        // module id 
        public static final String C_MID = "moduleid";
        // project id 
        public static final String C_PID = "projectid";
        // Type 
        public static final String C_TYPE = "type";

    }
}
