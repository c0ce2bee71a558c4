/*
 * Declares the provider authority and URI for inspection schedule rows. The columns cover
 * equipment and type ids, frequency, next and last run, the last run's inspection id, an active
 * flag and a provider column.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_InspectionSchedule {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspection_schedule";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQI_dates";
        /**
         * The column text is equiptmentid, the same as in the maintenance schedule. Most other
         * equipment tables here use equipmentid, so cross-table queries must use each class's own
         * constant.
         */
        public static final String C_EQID = "equiptmentid";
        public static final String C_TYPE = "typeid";
        public static final String C_FREQUENCY = "frequency";
        public static final String C_NEXTRUN = "nextrun";
        public static final String C_LASTRUN = "lastrun";
        /**
         * C_LASTID maps to lastruninspectionid here, whereas the maintenance schedule maps its
         * C_LASTID to lastrunid.
         */
        public static final String C_LASTID = "lastruninspectionid";
        public static final String C_ACTIVE = "active";
        public static final String C_PROVIDER = "provider";



    }
}
