/*
 * Supplies the authority, root content URI, and table and column names for toolbox check rows.
 * Each row has a name, a ttxid, a display order and an active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.net.Uri;

public class Provider_ToolboxChecks {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ttx_checks";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "STD_TTX_checks";
        public static final String C_NAME = "name";
        public static final String C_TTXID = "ttxid";
        /**
         * C_DISPLAYORDER is stored under the short column string do.
         */
        public static final String C_DISPLAYORDER = "do";
        public static final String C_ACTIVE = "active";
    }

}
