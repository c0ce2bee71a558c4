/*
 * Holds only constants: the authority and content URI for UP_EQM_action rows and, in Constants,
 * that table's column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQM_Answer {

    /**
     * Both this authority and TABLE below end in action rather than answer, so the URI and table
     * name this class gives point at the action table.
     */
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqm_action";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQM_action";
        public static final String C_LMID = "lmid";
        public static final String C_QUESTIONID = "questionid";
        public static final String C_ANSWER = "answer";
        public static final String C_STATUS = "status";
        public static final String C_MANUAL = "manual";
        public static final String C_TYPE = "type";
        public static final String C_SDID = "serverid";
        public static final String C_SERVERSTATUS = "serverstatus";
        public static final String C_COMMENT = "comment";
        public static final String C_DATE = "date";
        public static final String C_HASCOMMENTS = "hasComments";

    }
}
