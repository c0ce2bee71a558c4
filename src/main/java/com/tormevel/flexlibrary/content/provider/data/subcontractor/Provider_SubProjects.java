/*
 * Defines how rows linking subcontractors to projects with approval details are addressed. It
 * provides an authority, a root URI, item and directory MIME types derived from that authority,
 * and the table and column names.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_SubProjects {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subprojects";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * Both MIME types join a platform cursor prefix, /vnd. and the authority. This one gives
     * vnd.android.cursor.item/vnd. plus the authority, for a single row. The next one uses
     * vnd.android.cursor.dir, for a set of rows.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "STD_SUB_projects";
        public static final String C_SUBID = "subid";
        public static final String C_PROJECTID = "projectid";
        public static final String C_APPROVED = "approved";
        public static final String C_APP_DATE = "approveddate";
        public static final String C_APP_BY = "approvedby";
        public static final String C_ACTIVE = "active";

    }

}
