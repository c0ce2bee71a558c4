/*
 * Supplies the authority, content URI, table name and column keys for the UP_STK_Take_photo upload
 * table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_STK_Take_Photo {

	 
	/**
	 * The authority ends in up_stk_photo while TABLE is UP_STK_Take_photo, so neither name can be
	 * derived from the other.
	 */
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_stk_photo";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_STK_Take_photo";
        
        public final static String C_STOCKTAKEID= "stocktakeid";
        public final static String C_DATA = "data";
        public final static String C_FILETYPE = "filetype";
        public final static String C_THUMB = "thumb";

	}
	
}
