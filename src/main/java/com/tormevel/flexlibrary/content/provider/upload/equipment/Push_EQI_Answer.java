/*
 * Holds only constants: a provider authority, the content URI parsed from it, and nested table and
 * column names for the UP_EQI_answer table.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQI_Answer {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqi_answer";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQI_answer";
        public static final String C_LIID = "liid";
        public static final String C_ANSWER = "answer";
        public static final String C_COMMENT = "comment";
        public static final String C_STATUS = "status";
        public static final String C_TYPE = "type";
    }
}
