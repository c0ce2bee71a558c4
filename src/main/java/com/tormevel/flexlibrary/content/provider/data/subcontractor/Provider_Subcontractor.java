/*
 * Central set of strings for the subcontractor master table: a content authority, a root URI, and
 * item and directory MIME types, all derived from that one authority. The nested Constants class
 * holds the table name and its column names. Changing CONTENT_AUTHORITY changes all three derived
 * values at once.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_Subcontractor {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subcontractor";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. followed by the authority, for one row. The
     * directory type below differs only in its vnd.android.cursor.dir prefix.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;




    public class Constants {

        public static final String C_LOGO = "logo";
        public static final String TABLE = "STD_SUB_subcontractor";
        public static final String C_NAME = "name";
        public static final String C_TYPE = "type";
        public static final String C_STATUS = "status";
        public static final String C_ADDRESS1 = "address1";
        public static final String C_ADDRESS2 = "address2";
        public static final String C_ADDRESS3 = "address3";
        public static final String C_REGION = "region";
        public static final String C_POSTCODE = "postcode";
        public static final String C_COUNTRY = "country";
        public static final String C_TELEPHONE = "telephone";
        public static final String C_FAX = "fax";
        public static final String C_EMAIL = "email";
        public static final String C_WEB = "web";
        /**
         * C_COMMENTS maps to the column string notes, not comments.
         */
        public static final String C_COMMENTS = "notes";
        public static final String C_ACTIVE = "active";
    }

}
