/*
 * Holds the authority, root content URI, and single-row and multi-row MIME types for orientation
 * type rows. It also gives the table with its type id, name, project and flag columns.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_Orientations_TOR_Type {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.orientations_type";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The directory type uses
     * vnd.android.cursor.dir instead.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "STD_TOR_Type";
        public static final String C_TYPEID = "typeid";
        public static final String C_NAME = "name";
        public static final String C_PROJECTID = "projectid";
        /**
         * enabled and active are two separate flag columns.
         */
        public static final String C_ENABLED = "enabled";
        public static final String C_ACTIVE = "active";

    }

}
