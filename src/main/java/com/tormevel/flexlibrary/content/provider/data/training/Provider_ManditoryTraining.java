/*
 * Supplies the authority, root content URI, and table and column names for mandatory training
 * rows. Each row ties a module to a group and a project, with a description and an active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.net.Uri;

public class Provider_ManditoryTraining {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.manditory_training";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);


    public class Constants {
        public static final String TABLE = "STD_TM_manditory";
        /**
         * The column string moduleid matches the module key used by the employee training tables.
         */
        public static final String C_MID = "moduleid";
        public static final String C_GROUPID = "groupid";
        public static final String C_PID = "projectid";
        public static final String C_DESCRIPTION = "description";
        public static final String C_ACTIVE = "active";
    }

}
