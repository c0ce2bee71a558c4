/*
 * Declares the provider authority and URI for the frequency lookup table, with the table name and
 * its frequency, name, description, background, font and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MasterFrequency {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_master_frequency";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "STD_EQ_frequency";

        /**
         * The frequency column name is the same text as C_FREQUENCY in the schedule and master
         * tables.
         */
        public static final String C_FREQUENCY = "frequency";
        public static final String C_NAME = "name";
        public static final String C_DESCRIPTION = "description";
        public static final String C_BACKGROUND = "background";
        public static final String C_FONT = "font";
        public static final String C_ACTIVE= "active";


    }
}
