/*
 * Provides the authority, root URI, and single-row and multi-row MIME types for orientation
 * session rows. It also gives the table name and the columns for owner, presenter, project, date,
 * type and status.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_Orientations {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.orientations";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The multi-row type below differs
     * only in its vnd.android.cursor.dir prefix.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "DATA_TOR_orienations";
        public static final String C_OWNER = "owner";
        public static final String C_PRESENTER = "presenter";
        public static final String C_PROJECTID = "projectid";
        public static final String C_DATE = "date";
        public static final String C_TYPE = "type";
        public static final String C_STATUS = "status";

    }

}
