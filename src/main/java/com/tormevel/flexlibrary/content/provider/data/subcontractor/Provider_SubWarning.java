/*
 * Provides the authority, the root content URI parsed from it, and the table and column names for
 * warning rows recorded against a subcontractor. Each warning has an owner, a date, details and an
 * active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.subcontractor;

import android.net.Uri;

public class Provider_SubWarning {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subwarning";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "DATA_SUB_warnings";
        public static final String C_SUBID = "subid";
        public static final String C_OWNER = "owner";
        public static final String C_DATE = "date";
        public static final String C_DETAILS = "details";
        public static final String C_ACTIVE = "active";
    }

}
