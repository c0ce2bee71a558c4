/*
 * Declares the provider authority and URI for custom answers in the inspection master data, with
 * the table name and its columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MasterInspection_CustomAnswers {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspection_master_customanswers";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "STD_EQI_customanswers";

        /**
         * The question link column here is qid, whereas the inspection answer table names its
         * question column questionid.
         */
        public static final String C_QID = "qid";
        public static final String C_NAME = "name";
        public static final String C_IMAGE = "image";
        public static final String C_DISPLAYORDER = "displayorder";
        public static final String C_ACTIVE = "active";

    }
}
