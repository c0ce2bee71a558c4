/*
 * Holds only constants: the authority and content URI plus the UP_EQ_inventoryitem table and
 * column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQ_InventoryItem {

    /**
     * Holds the mixed-case inventoryItem, unlike the lowercase inventoryitem in the table name
     * below.
     */
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eq_inventoryItem";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "UP_EQ_inventoryitem";
        public static final String C_CHILDID = "childid";
        public static final String C_TRANSID = "trancationId";
        public static final String C_PRESENT = "present";
    }
}
