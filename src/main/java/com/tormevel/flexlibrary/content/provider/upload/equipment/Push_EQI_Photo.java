/*
 * Holds only constants: authority, content URI and the UP_EQI_photo table and column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQI_Photo {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqi_photo";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQI_photo";
        /**
         * The same four column values as Push_EQM_Photo, except that this key column is liid
         * rather than lmid.
         */
        public static final String C_LIID = "liid";
        public static final String C_FILETYPE = "filetype";
        public static final String C_DATA = "data";
        public static final String C_THUMB = "thumb";

    }
}
