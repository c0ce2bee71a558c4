/*
 * Collects the strings that address subcontractor employee training data: a content authority, a
 * root URI built from it, and the table and column names grouped in the nested Constants class.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.net.Uri;

public class Provider_SubEmployeeTraining {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subemployeetr";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    /**
     * Fields here are compile-time String constants, so callers read them as
     * Provider_SubEmployeeTraining.Constants.NAME without creating any instance.
     */
    public class Constants {
        public static final String TABLE = "DATA_SUB_employeetraining";
        public static final String C_EID = "employeeid";
        public static final String C_MID = "moduleid";
        public static final String C_COURSENAME = "coursename";
        public static final String C_CERTIFICATE = "certfile";
        public static final String C_CERTNO = "certno";
        public static final String C_DATECOMPLETED = "datecompleted";
        /**
         * The constant is named DATEEXPIRY, but its column string is expiry.
         */
        public static final String C_DATEEXPIRY = "expiry";
        public static final String C_VALID = "valid";
        public static final String C_ACTIVE = "active";
    }

}
