/*
 * Gives the authority, root URI, and single-row and multi-row MIME types for training module rows.
 * It also gives the table with its name, code, delivery method, expiry, duration, description,
 * active and days columns.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_TrainingModules {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.trainingmodules";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The directory variant uses
     * vnd.android.cursor.dir.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "STD_TM_modules";
        public static final String C_NAME = "name";
        public static final String C_CODE = "code";
        /**
         * C_DELIVERY maps to the column string deliverymethod.
         */
        public static final String C_DELIVERY = "deliverymethod";
        public static final String C_EXPIRY = "expiry";
        public static final String C_DURATION = "duration";
        public static final String C_DESCRIPTION = "description";
        public static final String C_ACTIVE = "active";
        /**
         * days is a column of its own, separate from duration and expiry.
         */
        public static final String C_DAYS = "days";
    }

}
