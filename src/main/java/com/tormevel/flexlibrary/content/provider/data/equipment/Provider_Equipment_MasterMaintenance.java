/*
 * Declares the provider authority and URI for master maintenance definitions. The columns cover
 * title, description, category, frequency, sign-off, interval, active, inspection follow-up, note
 * days and enablePre.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MasterMaintenance {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_master_maintenance";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "STD_EQM_mastermaintenance";

        public static final String C_TITLE = "title";
        public static final String C_DESCRIPTION = "description";
        public static final String C_CATEGORY = "category";
        public static final String C_FREQUENCY = "frequency";
        public static final String C_SIGNOFF = "signoff";
        /**
         * C_INTERNAL holds the text interval, the same column name as C_INTERVAL in the
         * maintenance schedule.
         */
        public static final String C_INTERNAL = "interval";
        public static final String C_ACTIVE = "active";
        public static final String C_INSPECTION_FALLOWUP = "inspectionfollowup";
        public static final String C_NOTE = "notedays";
        /**
         * enablePre is mixed case, so it must be matched exactly as written.
         */
        public static final String C_ENABLE_PRE = "enablePre";

    }
}
