/*
 * Holds only constants: the authority and content URI plus the UP_EQM_maintenance_checklist table
 * and column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQM_Maintenance_Checklist {

    /**
     * Unlike the other authorities shown here it has no up_ prefix, while TABLE keeps the UP_
     * prefix.
     */
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.eqm_maintenanceprecheck";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants{

        public static final String TABLE = "UP_EQM_maintenance_checklist";
        public static final String C_MID = "mainid";
        public static final String C_PRECHECKLISTID = "prechecklistId";
        public static final String C_RESULT = "result";
        public static final String C_RESULTSERVER = "resultServer";

    }
}
