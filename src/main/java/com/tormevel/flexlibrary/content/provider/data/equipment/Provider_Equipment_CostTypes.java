/*
 * Declares the provider authority and URI for equipment cost types, with the table name and its
 * display-order, name and active columns. The table uses the STD_ prefix, which several other
 * lookup tables in this package also use.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_CostTypes {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_cost_types";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "STD_EQ_costtypes";
        public static final String C_DISPLAYORDER = "displayorder";
        public static final String C_NAME = "name";
        public static final String C_ACTIVE = "active";



    }
}
