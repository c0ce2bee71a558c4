/*
 * Declares the provider authority and URI for inspection answer rows, with the table name and its
 * columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_InspectionAnswer {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspectionanswer";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_inspection_answer";
        /**
         * Each row carries an inspection id and a question id beside its answer and status
         * columns.
         */
        public static final String C_IID = "inspectionid";
        public static final String C_QID = "questionid";
        public static final String C_ANSWER = "answer";
        public static final String C_STATUS = "status";

    }
}
