/*
 * Holds only constants: the provider authority and content URI for UP_EQI_inspection rows, and in
 * Constants the table name plus the column names for its fields.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQI_Inspection {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqi_inspection";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Its String fields are compile-time constants, so they can be read as
     * Push_EQI_Inspection.Constants.TABLE without an outer instance even though the class is not
     * static.
     */
    public class Constants {

        public static final String TABLE = "UP_EQI_inspection";
        public static final String C_IID = "iid";
        public static final String C_MID = "mid";
        public static final String C_PID = "projectid";
        public static final String C_EQID = "equipmentid";
        public static final String C_SIGNATURE = "signature";
        public static final String C_INSPECTOR = "inspector";
        public static final String C_SUPER_PERSON = "super_person";
        public static final String C_SUPER_SIGNATURE = "super_signature";
        public static final String C_ODO = "odo";
        public static final String C_LAT = "lat";
        public static final String C_LON = "lon";
        public static final String C_SUB = "submitted";
        public static final String C_COMPANY = "company";
        public static final String C_COMMENTS = "comments";
        public static final String C_DATE = "date";
        public static final String C_STATUS = "status";
        public static final String C_SIGNSELECT = "sign";

    }
}
