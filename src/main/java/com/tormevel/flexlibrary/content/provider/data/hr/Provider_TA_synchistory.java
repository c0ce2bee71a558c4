package com.tormevel.flexlibrary.content.provider.data.hr;

import android.net.Uri;

/**
 * Contract for sync history, in table "TA_synchistory". It records direction, date, record count,
 * name and result. The next-sync column is the camel-case "nextSync", unlike the lower-case names
 * elsewhere.
 */
public class Provider_TA_synchistory {

    // Database authority, must be unique if you are creating a new application
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.TA_synchistory";
    // Create and initialize a URI for this authority
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Table Constants Contains the constants of the database table
     */
    public class Constants {

        // Table to query for this provider
        public static final String TABLE = "TA" + "_synchistory";
        // Direction 
        public static final String C_DIRECTION = "direction";

        // Date 
        public static final String C_DATE = "date";

        // Records 
        public static final String C_RECORDS = "records";

        // Name 
        public static final String C_NAME = "name";

        // Result 
        public static final String C_RESULT = "result";

        // nextSync 
        public static final String C_NEXT_SYNC = "nextSync";
    }
}
