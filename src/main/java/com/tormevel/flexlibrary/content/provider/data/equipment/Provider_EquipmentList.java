/*
 * Declares the content provider authority, URI and directory and item MIME types for the main
 * equipment records, and the table and column names for them. The columns cover identifiers and
 * codes, several dates, category, location with lat/lon, vendor, make and model, project and
 * assignee, ownership, child and parent links, active and lastupdated flags, and document fields.
 * As in the category class, both MIME strings are derived from this authority.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_EquipmentList {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipmentlist";
    /**
     * Built once at class load from the scheme and authority, giving a URI with no path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // The mime type of a directory of items.
    public static final String MULTIPLE_RECORDS_MIME_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

    // The mime type of a single item.
    public static final String SINGLE_RECORD_MIME_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

    /**
     * Holds only compile-time String constants, which are usable through the class name without an
     * instance of either class.
     */
    public class Constants {

        public static final String TABLE = "DATA_EQ_list";

        /**
         * Other classes in this package name their equipment columns equipmentid, equiptmentid or
         * eqid. The list's own id column is equipmentlistId, so joins between them must name both
         * columns explicitly.
         */
        public static final String C_ID = "equipmentlistId";
        public static final String C_NAME = "name";
        public static final String C_DESCRIPTION = "description";
        public static final String C_ASSETNO = "assetno";
        public static final String C_BARCODE = "barcode";
        public static final String C_ODO = "odo";
        public static final String C_COMMISSIONDATE = "commissiondate";
        public static final String C_MANUFACTUREDATE = "manufacturedate";
        public static final String C_DECOMMISSIONDATE = "decommissiondate";
        public static final String C_CATEGORY = "category";
        public static final String C_SERIALNO = "serialno";
        public static final String C_LOCATION = "location";
        /**
         * Coordinates are split into separate lat and lon columns, kept apart from the location
         * column.
         */
        public static final String C_LAT = "lat";
        public static final String C_LON = "lon";
        public static final String C_VENDOR = "vendor";
        public static final String C_MAKE = "make";
        public static final String C_MODEL = "model";
        public static final String C_PROJECTID = "projectid";
        public static final String C_ASSIGNEDTO = "assignedto";
        public static final String C_ENDOFLIFE = "endoflife";
        public static final String C_NOTES = "notes";
        public static final String C_PICTURE = "picture";
        public static final String C_ACTUALOWNER = "actualowner";
        public static final String C_OWNER = "owner";
        public static final String C_CHILD = "child";
        public static final String C_LASTUPDATED = "lastupdated";
        public static final String C_ACTIVE = "active";

        public static final String C_TAGID = "tagid";
        public static final String C_OPERATORMANUAL = "operatormanual";
        /**
         * Both parent and parentid are declared next to child, so code reading the hierarchy has
         * to choose the right parent column.
         */
        public static final String C_PARENT = "parent";
        public static final String C_PARENTID = "parentid";
        public static final String C_SLADOC = "sladoc";


    }
}
