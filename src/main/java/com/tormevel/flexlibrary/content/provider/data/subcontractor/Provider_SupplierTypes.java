/*
 * Holds the authority, root content URI, and single-row and multi-row MIME types for subcontractor
 * type rows. It also gives the table and its name, display order and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_SupplierTypes {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subtypes";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The next type swaps in the
     * vnd.android.cursor.dir prefix.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;




    public class Constants {
        public static final String TABLE = "STD_SUB_type";
        public static final String C_NAME = "name";
        public static final String C_DISPLAYORDER = "displayorder";
        public static final String C_ACTIVE = "active";
    }

}
