/*
 * Gathers the authority, root content URI, and table and column names for per-subcontractor safety
 * detail rows. Each row has a type, a title, a default and a current value, a status, and
 * processed-by and processed-date fields.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.net.Uri;

public class Provider_SubSafetyDetails {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subsafetydetails";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "DATA_SUB_safetydetails";
        public static final String C_SUBID = "subid";
        public static final String C_TYPE = "type";
        public static final String C_TITLE = "title";
        /**
         * C_DVAL maps to the column string defaultvalue, which is kept separate from the value
         * column named by C_VALUE.
         */
        public static final String C_DVAL = "defaultvalue";
        public static final String C_VALUE = "value";
        public static final String C_STATUS = "status";
        public static final String C_PRO_BY = "processedby";
        public static final String C_PRO_DATE = "processeddate";
        public static final String C_ACTIVE = "active";

    }

}
