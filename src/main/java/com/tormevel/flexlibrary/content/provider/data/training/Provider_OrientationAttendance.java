/*
 * Gives the authority, root URI, and single-row and multi-row MIME types for orientation
 * attendance rows. Each row records a project, an employee, a course, a date, completion and a
 * topic.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_OrientationAttendance {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.orientationattendance";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority, for one row. The next constant
     * uses vnd.android.cursor.dir for a set.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        /**
         * Apart from the table string, this column list is identical to the toolbox attendance
         * table's.
         */
        public static final String TABLE = "DATA_TOR_attendance";
        public static final String C_PROJECTID = "projectid";
        public static final String C_EMPLOYEEID = "employeeid";
        public static final String C_COURSEID = "courseid";
        public static final String C_DATE = "date";
        public static final String C_COMPLETED = "completed";
        public static final String C_MANTOPIC = "man_topic";
    }

}
