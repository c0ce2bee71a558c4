/*
 * Declares the provider authority and URI for maintenance pre-check answer rows, with the table
 * name and its maintenance, check and answer columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MaintenancePreCheckAnswer {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.eqm_maintenanceprecheckanswer";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_eqm_maintenance_check_answer";

        /**
         * The id column here is mainid, as in the checklist table, not the maintenanceid used by
         * the details and history tables.
         */
        public static final String C_MID = "mainid";
        public static final String C_CHECKID = "checkid";
        public static final String C_ANSWER = "answer";

    }
}
