/*
 * Defines the authority, root URI, and single-row and multi-row MIME types for orientation list
 * rows. Each row carries a type, a duration, an expiry, a project, an extra field and an active
 * flag.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_Orientations_TOR_list {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.orientations_list";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The next constant is the same
     * string with the vnd.android.cursor.dir prefix.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "STD_TOR_list";
        public static final String C_TYPE = "type";
        public static final String C_DURATION = "duration";
        public static final String C_EXPIRY = "expiry";
        public static final String C_PROJECTID = "projectid";
        public static final String C_EXTRA = "extra";
        public static final String C_ACTIVE = "active";
    }

}
