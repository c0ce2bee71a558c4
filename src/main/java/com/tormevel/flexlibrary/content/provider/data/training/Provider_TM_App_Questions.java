/*
 * Gathers the authority, root content URI, and table and column names for training module
 * application questions. Each question row has a module, a type, question text, an image, a
 * default answer, a display order and an active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.net.Uri;

public class Provider_TM_App_Questions {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.tm_app_questions";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "STD_TM_appquestions";
        public static final String C_MID = "moduleid";
        public static final String C_TYPE = "type";
        public static final String C_QUESTION = "question";
        public static final String C_IMAGE = "image";
        /**
         * C_DEFAULT maps to the column string defaultanswer.
         */
        public static final String C_DEFAULT = "defaultanswer";
        public static final String C_DISPLAYORDER = "displayorder";
        public static final String C_ACTIVE = "active";
    }

}
