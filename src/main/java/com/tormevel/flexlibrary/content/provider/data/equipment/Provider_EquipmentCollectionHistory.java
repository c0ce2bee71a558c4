/*
 * Declares the provider authority and URI for equipment collection history rows, with the table
 * name and its start, end, parent and equipment columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_EquipmentCollectionHistory {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_collectionthistory";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_collectionhistory";

        public static final String C_START = "startdate";
        public static final String C_END = "enddate";
        /**
         * Here C_PID names parentid. In the assignment and project history classes, C_PID names
         * projectid instead.
         */
        public static final String C_PID = "parentid";
        public static final String C_EQID = "equipmentid";


    }
}
