/*
 * Holds the authority, root content URI, and table and column names for toolbox library entries.
 * Each entry has a name, a description, a display order and an active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.training;

import android.net.Uri;

public class Provider_ToolboxLibrary {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ttx_library";

    public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);



    public class Constants {
        public static final String TABLE = "STD_TTX_library";
        public static final String C_NAME = "name";
        public static final String C_DESCRIPTION = "description";
        /**
         * Display order is stored under the column string do, as in the toolbox checks table.
         */
        public static final String C_DISPLAYORDER = "do";
        public static final String C_ACTIVE = "active";
    }

}
