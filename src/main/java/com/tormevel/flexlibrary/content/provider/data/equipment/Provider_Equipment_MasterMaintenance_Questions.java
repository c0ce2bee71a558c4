package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MasterMaintenance_Questions {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_maintenance_master_questions";

    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "STD" + "_EQM_mastermaintenance_questions";
        // Action 
        public static final String C_ACTION = "action";
        // Active 
        public static final String C_ACTIVE = "active";
        // CATEGORY 
        public static final String C_CATEGORY = "category";
        // DEFAULT 
        public static final String C_DEFAULT = "defaultval";
        // Description 
        public static final String C_DESCRIPTION = "description";
        // Displayorder 
        public static final String C_DISPLAYORDER = "displayorder";
        // maintenance type id 
        public static final String C_MID = "maintenancetypeid";
        // Type 
        public static final String C_TYPE = "type";

    }
}
