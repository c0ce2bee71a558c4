/*
 * Supplies the authority, content URI, table name and column keys for the UP_Stock_Takes upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_Stock_Takes {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stock_takes";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_Stock_Takes";
        public final static String C_PID = "projectid";
        /**
         * C_OWNER stores under "ownerid", whereas C_OWNER in the work order and inspection classes
         * stores under "owner".
         */
        public final static String C_OWNER= "ownerid";
        public final static String C_RESPONSIBLE = "responsible";
        /**
         * The "startdate" key for C_STARTDATE matches the one in both work order classes.
         */
        public final static String C_STARTDATE = "startdate";
        public final static String C_ENDTATE = "enddate";
        public final static String C_SIGNATURE= "signature";
        public final static String C_COMMENTS = "comments";
        public final static String C_SUB = "submitted";

	}
	
}
