/*
 * Holds the authority, root URI, and single-row and multi-row MIME types for visitor orientation
 * rows. Each row links a project, a company, a type id, an employee and a course, with type,
 * completion and completion-date columns.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_VisitorOrientations {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.visitororientations";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The next type uses
     * vnd.android.cursor.dir.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "DATA_TOR_visitor";
        public static final String C_PROJECTID = "projectid";
        public static final String C_COMPANYID = "companyid";
        public static final String C_TYPEID = "typeid";
        public static final String C_EMPLOYEEID = "employeeid";
        public static final String C_COURSEID = "courseid";
        /**
         * C_TYPE (type) and C_TYPEID (typeid) name two distinct columns.
         */
        public static final String C_TYPE = "type";
        public static final String C_COMPLETED = "completed";
        /**
         * C_DATE maps to completeddate here, unlike the attendance tables, where the same constant
         * is date.
         */
        public static final String C_DATE = "completeddate";
    }

}
