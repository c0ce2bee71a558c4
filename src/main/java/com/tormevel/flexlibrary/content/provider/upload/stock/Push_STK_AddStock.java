/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_add upload table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_AddStock {


	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_add";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);		
	
	public class Constants{
        public final static String TABLE = "UP_STK_add";
        public final static String C_PROJECTID = "projectid";
        public final static String C_DATE= "date";
        public final static String C_BY = "by";
        /**
         * The patrol, order, transfer and stock take tables share this "submitted" key for C_SUB.
         */
        public final static String C_SUB = "submitted";
	}
	
}
