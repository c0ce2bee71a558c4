/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_transferitem
 * upload table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_TransferItem {

	
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_transferItem";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_STK_transferitem";
		
        public final static String C_IID= "itemid";
        public final static String C_QUANTITY = "quantity";
        /**
         * C_TRANSID uses the same "trancationId" key as the add item and take item tables.
         */
        public final static String C_TRANSID = "trancationId";
}
}
