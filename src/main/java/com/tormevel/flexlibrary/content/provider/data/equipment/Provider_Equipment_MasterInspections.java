/*
 * Declares the provider authority and URI for master inspection definitions. The columns cover
 * title, description, category, frequency, sign-off, app default, active, fail owner, declaration,
 * note days and a wolink column.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MasterInspections {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspection_master_inspections";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "STD_EQI_masterinspections";

        public static final String C_TITLE = "title";
        public static final String C_DESCRIPTION = "description";
        public static final String C_CATEGORY = "category";
        /**
         * The frequency column text matches the frequency lookup table and the schedule tables.
         */
        public static final String C_FREQUENCY = "frequency";
        public static final String C_SIGNOFF = "signoff";
        public static final String C_APPDEFAULT = "appdefault";
        public static final String C_ACTIVE = "active";
        public static final String C_FAILOWNER = "failowner";
        public static final String C_DECLARATION = "declaration";
        /**
         * C_NOTE maps to notedays, the same text as in the master maintenance class.
         */
        public static final String C_NOTE = "notedays";
        public static final String C_WOLINK = "wolink";


    }
}
