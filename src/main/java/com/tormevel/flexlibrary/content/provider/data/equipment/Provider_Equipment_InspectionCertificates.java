/*
 * Declares the provider authority and URI for inspection certificate rows, with the table name and
 * its inspection id, file name and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_InspectionCertificates {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspectioncertificates";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_inspection_certificate";
        /**
         * Same inspectionid text as the answer and photo tables.
         */
        public static final String C_IID = "inspectionid";
        public static final String C_FILENAME = "filename";
        public static final String C_ACTIVE = "active";

    }
}
