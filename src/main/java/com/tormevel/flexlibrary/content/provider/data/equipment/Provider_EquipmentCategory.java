/*
 * Declares the content provider authority and URI for equipment category records, with the table
 * name and the column names for that table. The two MIME strings above are built from the
 * platform's cursor directory and item base types followed by "/vnd." and this same authority.
 * Changing the authority therefore changes the URI and both MIME types together.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_EquipmentCategory {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipmentcategory";
    /**
     * The URI has the content scheme, this authority and no path. The MIME strings reuse the
     * authority string, not this URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // The mime type of a directory of items.
    public static final String MULTIPLE_RECORDS_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

    // The mime type of a single item.
    public static final String SINGLE_RECORD_MIME_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

    /**
     * Constants is a non-static inner class, but every field in it is a compile-time String
     * constant. Callers read them as Provider_EquipmentCategory.Constants.TABLE without creating
     * any instance. Java copies such values into each calling class when that class compiles, so a
     * changed value takes effect only once the callers are rebuilt.
     */
    public class Constants {

        public static final String TABLE = "STD_EQ_category";

        /**
         * Only this class and the equipment list class declare a C_ID. Both use a mixed-case
         * column name that must be matched exactly.
         */
        public static final String C_ID = "equipmentcategoryId";
        public static final String C_NAME = "name";
        public static final String C_DESCRIPTION = "description";
        public static final String C_DISPLAYORDER = "displayorder";

        public static final String C_SLADOC = "sladoc";
        public static final String C_SLANEXT = "slanext";
        public static final String C_ACTIVE = "active";
        public static final String C_SLAACTIVE = "slaactive";

        public static final String C_USAGE = "usage";
        public static final String C_USAGEUNIT = "usageunit";

        public static final String C_MANUAL = "manual";
        public static final String C_WORKORDER = "workorder";

        public static final String C_BACKGROUND = "background";
        public static final String C_FONT = "font";
        public static final String C_ICON = "icon";

        public static final String C_SLAFREQUENCY = "slafrequency";
        public static final String C_SLANOTEDAYS = "slanotes";
        public static final String C_SLANAME = "slaname";

        public static final String C_COLLECTION = "collection";




    }
}
