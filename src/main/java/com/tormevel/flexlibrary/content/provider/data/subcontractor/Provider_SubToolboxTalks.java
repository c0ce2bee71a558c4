/*
 * Supplies the authority, root content URI, and table and column names for subcontractor toolbox
 * talk rows. Each row links a subcontractor employee, a course and a project, with completion,
 * presenter and topic fields.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.net.Uri;

public class Provider_SubToolboxTalks {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subtoolboxtalks";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "DATA_SUB_toolboxtalks";
        public static final String C_EID = "subemployeeid";
        public static final String C_CID = "courseid";
        public static final String C_PID = "projectid";
        public static final String C_DATECOMPLETED = "datecompleted";
        public static final String C_COMPLETED = "completed";
        public static final String C_PRESENTER = "presenter";
        /**
         * The man_topic column string also appears in both attendance tables of the training
         * package.
         */
        public static final String C_MAN_TOPIC = "man_topic";

    }

}
