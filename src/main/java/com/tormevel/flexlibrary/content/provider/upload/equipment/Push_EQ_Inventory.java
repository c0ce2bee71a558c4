/*
 * Holds only constants: the authority and content URI plus the UP_EQ_Inventory table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_Inventory {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eq_inventory";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQ_Inventory";
        public static final String C_EQID = "eqid";
        public static final String C_BY = "by";
        public static final String C_SUB = "submitted";
        public static final String C_DATE = "date";

    }
}
