/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_order upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_Order {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_order";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);		
	
	public class Constants{
        public final static String TABLE = "UP_STK_order";
        public final static String C_PID = "projectid";
        /**
         * C_IID here stores under "itemid", as in the item tables, and not under the "iid" or
         * "inspectionid" keys that other classes give the same constant name.
         */
        public final static String C_IID= "itemid";
        public final static String C_QUANTITY = "quantity";
        public final static String C_TYPE = "type";
        public final static String C_DATE = "date";
        public final static String C_BY = "by";
        public final static String C_SIGNATURE = "signature";
        public final static String C_EMPLOYEEID = "employeeid";
        public final static String C_SUB = "submitted";

	}
}
