/*
 * Holds the authority, root content URI, and table and column names for subcontractor orientation
 * rows, which tie a subcontractor employee to a course and a project and carry completion and
 * expiry fields.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.net.Uri;

public class Provider_SubOrientation {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.suborientation";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "DATA_SUB_orientation";
        /**
         * The employee key column here is subemployeeid, whereas the subcontractor training table
         * uses employeeid.
         */
        public static final String C_EID = "subemployeeid";
        public static final String C_CID = "courseid";
        public static final String C_PID = "projectid";
        public static final String C_DATECOMPLETED = "datecompleted";
        public static final String C_COMPLETED = "completed";
        public static final String C_DATEEXPIRY = "expiry";

    }

}
