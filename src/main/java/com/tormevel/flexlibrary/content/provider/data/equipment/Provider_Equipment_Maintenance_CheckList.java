/*
 * Declares the provider authority and URI for maintenance checklist entries, with the table name
 * and its columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_Maintenance_CheckList {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.eqm_maintenancechecklist";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_eqm_maintenancechecklist";

        /**
         * The mainid text matches C_MID in the pre-check answer table, and checklist rows are
         * ordered through displayorder.
         */
        public static final String C_MID = "mainid";
        public static final String C_NAME = "name";
        public static final String C_DISPLAYORDER = "displayorder";
        public static final String C_ACTIVE = "active";
    }
}
