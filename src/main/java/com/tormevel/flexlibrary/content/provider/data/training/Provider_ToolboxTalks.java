/*
 * Defines the authority, root URI, and single-row and multi-row MIME types for toolbox talk rows.
 * It also gives the table with its project, owner, date, topic, presenter, content, library and
 * status columns.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_ToolboxTalks {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.toolboxtalks";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

    /**
     * This gives vnd.android.cursor.item/vnd. plus the authority. The multi-row type uses
     * vnd.android.cursor.dir.
     */
    public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;

    public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + CONTENT_AUTHORITY;



    public class Constants {
        public static final String TABLE = "DATA_TTX_toolboxtalks";
        public static final String C_PROJECTID = "projectid";
        public static final String C_OWNER = "owner";
        public static final String C_DATE = "date";
        public static final String C_TOPIC = "topic";
        public static final String C_PRESENTER = "presenter";
        /**
         * presenter_external is a separate column from presenter, not a variant of its value.
         */
        public static final String C_PRESENTER_EXTERNAL = "presenter_external";
        public static final String C_CONTENT = "content";
        public static final String C_LIBID = "libid";
        public static final String C_STATUS = "status";
    }

}
