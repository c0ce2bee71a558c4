/*
 * Holds the authority, the root content URI parsed from it, and the table and column names for
 * custom answer rows. Each row carries a qid, a name, an image, a display order and an active
 * flag.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.net.Uri;

public class Provider_TM_CustomAnswers {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.tm_app_customanswers";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "STD_TM_customanswers";
        public static final String C_QID = "qid";
        public static final String C_NAME = "name";
        public static final String C_IMAGE = "image";
        public static final String C_DISPLAYORDER = "displayorder";
        public static final String C_ACTIVE = "active";
    }

}
