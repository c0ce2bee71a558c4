/*
 * Holds only constants: the authority and content URI plus the UP_EQ_checkout table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_CheckOut {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_equipmentcheckout";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants{

        public static final String TABLE = "UP_EQ_checkout";
        /**
         * The columns are those of Push_EQ_CheckIn plus employeeid and signature, with the same
         * string values for the shared ones.
         */
        public static final String C_EQID = "equipmentid";
        public static final String C_PID = "projectid";
        public static final String C_EMPLOYEEID = "employeeid";
        public static final String C_BY = "by";
        public static final String C_DATE = "date";
        public static final String C_SUB = "submitted";
        public static final String C_SIGNATURE = "signature";

    }
}
