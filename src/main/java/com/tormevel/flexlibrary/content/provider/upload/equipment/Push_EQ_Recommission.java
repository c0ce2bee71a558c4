/*
 * Holds only constants: the authority and content URI plus the UP_EQ_recommission table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_Recommission {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eq_recommission";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQ_recommission";
        /**
         * Uses the same eqid, by and date values as Push_EQ_Decommission, without catid or
         * details.
         */
        public static final String C_EQID = "eqid";
        public static final String C_BY = "by";
        public static final String C_DATE = "date";
    }
}
