/*
 * Defines the addressing strings for employee training rows: an authority, a root URI, and item
 * and directory MIME types derived from the authority. It also gives the table with its module,
 * certificate, completion, expiry and validity columns.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_EmployeeTraining {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.employeetr";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The directory variant below uses
     * the vnd.android.cursor.dir prefix.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "DATA_EP_employeetraining";
        public static final String C_EID = "employeeid";
        public static final String C_MID = "moduleid";
        public static final String C_MODULENAME = "modulename";
        public static final String C_CERTIFICATE = "certfile";
        public static final String C_CERTNO = "certno";
        public static final String C_DATECOMPLETED = "datecompleted";
        /**
         * Here the expiry column string is dateexpiry. The subcontractor training table uses
         * expiry under the same constant name, so code shared between the two must keep each
         * string.
         */
        public static final String C_DATEEXPIRY = "dateexpiry";
        public static final String C_VALID = "valid";
    }

}
