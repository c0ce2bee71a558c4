/*
 * Holds only constants: the authority and content URI plus the UP_EQ_location table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_LocationTransfer {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eq_loctransfer";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQ_location";
        public static final String C_EQID = "equipmentid";
        public static final String C_DATE = "date";
        /**
         * The column value is locationid; C_LID is the only constant in this class that is absent
         * from the other equipment tables.
         */
        public static final String C_LID = "locationid";
        public static final String C_BY = "by";
    }
}
