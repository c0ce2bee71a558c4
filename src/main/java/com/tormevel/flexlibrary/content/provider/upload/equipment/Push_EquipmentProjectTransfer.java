/*
 * Holds constants for the up_equipmentprojecttransfer table: its authority, content URI, dir and
 * item MIME type strings, and column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EquipmentProjectTransfer {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_equipmentprojecttransfer";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Evaluates to
     * vnd.android.cursor.dir/vnd.com.tormevel.flexconnector.up_equipmentprojecttransfer, the
     * Android form for a cursor of many rows; SINGLE_RECORD_MIME_TYPE below uses the item form for
     * one row.
     */
    public static final String MULTIPLE_RECORDS_MIME_TYPE =
            "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY;

    public static final String SINGLE_RECORD_MIME_TYPE =
            "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY;

    public class Constants {

        public static final String TABLE = "up_equipmentprojecttransfer";
        public static final String C_PID = "projectid";
        public static final String C_BY = "by";
        public static final String C_DATE = "date";
        public static final String C_EQID = "equipmentid";
    }
}
