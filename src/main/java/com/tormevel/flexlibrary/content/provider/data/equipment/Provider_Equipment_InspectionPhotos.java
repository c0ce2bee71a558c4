/*
 * Declares the provider authority and URI for inspection photo rows. The column set matches the
 * certificate class exactly, but the authority and table differ, so the two must not be swapped.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_InspectionPhotos {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspectionphotos";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_inspection_photos";
        public static final String C_IID = "inspectionid";
        public static final String C_FILENAME = "filename";
        public static final String C_ACTIVE = "active";

    }
}
