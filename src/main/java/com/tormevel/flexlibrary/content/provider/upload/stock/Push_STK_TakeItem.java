/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_takeitem upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_TakeItem {

	
	/**
	 * This authority contains an upper-case letter, so copy it exactly wherever the matching
	 * provider is declared.
	 */
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_takeItem";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_STK_takeitem";
		
        public final static String C_IID= "itemid";
        public final static String C_QUANTITY = "quantity";
        public final static String C_TRANSID = "trancationId";

	}
	
}
