package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * The authority says "RR_RiskItemMaster" but the table is "STD_RR_ItemMaster". Each string is used
 * on its own, so neither can be derived from the other.
 */
public class Provider_RR_RiskItemMaster 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_RiskItemMaster";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	/**
	 * The mime type of a directory of items
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = 
		ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." +CONTENT_AUTHORITY;

	/**
	 * The mime type of a single item
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = 
		ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."+ CONTENT_AUTHORITY;
	
	public class Constants
	{		
		/** Risk Item master table **/
		public static final String TABLE = "STD_RR_ItemMaster";
		
		/**
		 * tid stands where the item table has rrid; the remaining column names are shared with
		 * that table.
		 */
		public static final String C_TID = "tid";
		public static final String C_TYPE = "type";	
		
		public static final String C_DETAILS = "details";	

		public static final String C_DISPLAYORDER = "displayorder";

		public static final String C_ACTIVE = "active";			
	
	}
}
