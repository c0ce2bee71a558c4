/*
 * Declares the provider authority and URI for maintenance schedule rows. The columns share their
 * names with the inspection schedule, and add interval and nextodo.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MaintenanceSchedule {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_maintenance_schedule";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQM_dates";
        public static final String C_EQID = "equiptmentid";
        public static final String C_TYPE = "typeid";
        public static final String C_FREQUENCY = "frequency";
        public static final String C_NEXTRUN = "nextrun";
        public static final String C_LASTRUN = "lastrun";
        /**
         * C_LASTID maps to lastrunid here, while the inspection schedule uses lastruninspectionid.
         */
        public static final String C_LASTID = "lastrunid";
        public static final String C_ACTIVE = "active";
        public static final String C_PROVIDER = "provider";
        /**
         * interval and nextodo have no counterparts in the inspection schedule class.
         */
        public static final String C_INTERVAL = "interval";
        public static final String C_NEXTODO = "nextodo";



    }
}
