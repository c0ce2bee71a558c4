/*
 * Holds only constants: the authority and content URI plus the UP_EQM_photo table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQM_Photo {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqm_photo";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQM_photo";
        /**
         * Matches the column set of Push_EQI_Photo apart from this key, lmid instead of liid.
         */
        public static final String C_LMID = "lmid";
        public static final String C_FILETYPE = "filetype";
        public static final String C_DATA = "data";
        public static final String C_THUMB = "thumb";

    }
}
