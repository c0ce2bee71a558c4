/*
 * Holds only constants: the authority and content URI for UP_EQM_maintenance rows and, in
 * Constants, the table and column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQM_Maintenance {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqm_maintenance";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants{

        public static final String TABLE = "UP_EQM_maintenance";
        /**
         * Its value mid differs from the mainid that
         * Push_EQM_Maintenance_Checklist.Constants.C_MID holds, so the same constant name does not
         * give the same column in both tables.
         */
        public static final String C_MID = "mid";
        public static final String C_OPERATOR = "operator";
        public static final String C_SIGNATURE = "signature";
        public static final String C_PID = "projectid";
        public static final String C_EQID = "equipmentid";
        public static final String C_MASTERID = "masterid";
        public static final String C_SUB = "submitted";
        public static final String C_COMPANY = "company";
        public static final String C_SUPER_SIGNATURE = "super_signature";
        public static final String C_SUPER_PERSON = "super_person";
        public static final String C_ODO = "odo";
        public static final String C_LAT = "lat";
        public static final String C_LON = "lon";
        public static final String C_COMMENTS = "comments";
        public static final String C_DATE = "date";
        public static final String C_SIGNSELECT = "sign";

    }
}
