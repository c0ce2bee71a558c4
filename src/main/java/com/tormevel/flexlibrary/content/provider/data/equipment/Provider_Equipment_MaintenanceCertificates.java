/*
 * Declares the provider authority and URI for maintenance certificate rows, with the table name
 * and its maintenance id, file name and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MaintenanceCertificates {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_maintenancecertificates";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_maintenance_certificate";
        /**
         * The maintenanceid text matches C_MID in the maintenance details and history tables.
         */
        public static final String C_MID = "maintenanceid";
        public static final String C_FILENAME = "filename";
        public static final String C_ACTIVE = "active";

    }
}
