/*
 * Declares the provider authority and URI for equipment project history rows, with the table name
 * and its start date, end date, project and equipment columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_EquipmentProjectHistory {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_projecthistory";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_projecthistory";

        public static final String C_START = "startdate";
        public static final String C_END = "enddate";
        /**
         * The projectid text matches the C_PID of the assignment history table.
         */
        public static final String C_PID = "projectid";
        public static final String C_EQID = "equipmentid";


    }
}
