/*
 * Declares the provider authority and URI for per-action maintenance detail rows. The columns
 * cover maintenance, equipment, action and question ids, details, comments, a completion column, a
 * completion date and a manual column.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MaintenanceDetails {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_maintenancedetails";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_maintenance_details";

        public static final String C_MID = "maintenanceid";
        public static final String C_EQID = "equipmentid";
        public static final String C_ACTIONID = "actionid";
        public static final String C_DETAILS = "details";
        public static final String C_COMMENTS = "comments";
        /**
         * The stored column text is exactly as written and differs from the history table's
         * complete column, so use this constant rather than retyping the name.
         */
        public static final String C_COMPLETE = "comeplte";
        /**
         * C_DATE maps to completedate.
         */
        public static final String C_DATE = "completedate";
        public static final String C_MANUAL = "manual";
        public static final String C_QUESTIONID = "questionid";



    }
}
