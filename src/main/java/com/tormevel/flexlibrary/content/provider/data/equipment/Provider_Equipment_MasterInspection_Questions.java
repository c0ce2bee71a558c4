/*
 * Declares the provider authority and URI for master inspection questions. The columns cover the
 * inspection id, question text and type, product and category, display order, default answer and
 * an active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MasterInspection_Questions {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspection_master_questions";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "STD_EQI_masterquestions";

        /**
         * The same inspectionid text names the inspection link in the answer, certificate and
         * photo tables.
         */
        public static final String C_IID = "inspectionid";
        public static final String C_QUESTION = "question";
        public static final String C_TYPE = "type";
        public static final String C_PRODUCT = "productid";
        public static final String C_CATEGORY = "category";
        public static final String C_DISPLAYORDER = "displayorder";
        /**
         * C_DEFAULT maps to defaultanswer.
         */
        public static final String C_DEFAULT = "defaultanswer";
        public static final String C_ACTIVE = "active";


    }
}
