/*
 * Holds only constants: the authority and content URI plus the UP_EQ_decommission table and column
 * names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_Decommission {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eq_decommission";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQ_decommission";
        public static final String C_CATID = "catid";
        /**
         * This column value is eqid, whereas C_EQID holds equipmentid in the check-in, check-out
         * and location-transfer classes.
         */
        public static final String C_EQID = "eqid";
        public static final String C_BY = "by";
        public static final String C_DETAILS = "details";
        public static final String C_DATE = "date";
    }
}
