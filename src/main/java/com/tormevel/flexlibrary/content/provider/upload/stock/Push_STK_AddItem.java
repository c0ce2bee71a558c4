/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_additem upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_AddItem {
	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_addItem";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_STK_additem";
        /**
         * Push_STK_TakeItem and Push_STK_TransferItem declare these same three keys with the same
         * strings and differ only in authority and table name.
         */
        public final static String C_IID= "itemid";
        public final static String C_QUANTITY = "quantity";
        public final static String C_TRANSID = "trancationId";

	}
	
}
