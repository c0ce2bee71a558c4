/*
 * Central set of strings for subcontractor employee rows: an authority, a root URI, and single-row
 * and multi-row MIME types built from that authority. Constants lists the table and its columns,
 * covering identity, login, employment, emergency contact and supervisor fields. Every derived
 * value follows CONTENT_AUTHORITY, so editing it moves the URI and both types together.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_Subemployee {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subemployees";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The multi-row type below uses
     * the vnd.android.cursor.dir prefix instead.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {

        public static final String C_PROFILEPIC = "profilepic";
        public static final String TABLE = "DATA_SUB_employee";
        public static final String C_SUBID = "subid";
        public static final String C_SURNAME = "surname";
        public static final String C_FIRSTNAME = "firstname";
        public static final String C_PASSWORD = "password";
        public static final String C_DOB = "dob";
        public static final String C_STATUS = "status";
        public static final String C_USERNAME = "username";
        public static final String C_USERGROUP = "usergroup";
        /**
         * C_STATDATE names the startdate column.
         */
        public static final String C_STATDATE = "startdate";
        public static final String C_JOBTITLE = "jobtitle";
        public static final String C_EMAIL = "email";
        /**
         * C_PHONE maps to the column string telephone.
         */
        public static final String C_PHONE = "telephone";
        public static final String C_TA_STATUS = "ta_status";
        public static final String C_ICE = "ice";
        public static final String C_ICENUMBER = "icenumber";
        /**
         * C_MEDICAL maps to publicmedical, and C_ICE and C_ICENUMBER name two separate columns.
         */
        public static final String C_MEDICAL = "publicmedical";
        public static final String C_SUPERVISOR = "supervisor";
        public static final String C_P_SUPER = "p_super";
    }

}
