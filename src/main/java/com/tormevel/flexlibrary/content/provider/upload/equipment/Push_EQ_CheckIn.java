/*
 * Holds only constants: the authority and content URI plus the UP_EQ_checkin table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_CheckIn {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_equipmentcheckin";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQ_checkin";
        public static final String C_EQID = "equipmentid";
        public static final String C_PID = "projectid";
        public static final String C_BY = "by";
        public static final String C_DATE = "date";
        public static final String C_SUB = "submitted";
    }
}
