/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_transfer upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_Transfer {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_transfer";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_STK_transfer";
        /**
         * Unlike most keys here, "fromId" and "toId" are in mixed case, and they must be used
         * exactly as written.
         */
        public final static String C_FROMID = "fromId";
        public final static String C_TOID= "toId";
        public final static String C_DATE = "date";
        public final static String C_BY = "by";
        public final static String C_SUB = "submitted";

	}
	
}
