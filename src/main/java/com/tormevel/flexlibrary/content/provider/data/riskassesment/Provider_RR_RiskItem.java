package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_RR_RiskItem 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_RiskItem";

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

		/** Risk Item table **/
		public static final String TABLE = "DATA_RR_RiskItem";

		/**
		 * type, details, displayorder and active also appear in the item master table, where tid
		 * takes the place of rrid.
		 */
		public static final String C_RRID = "rrid";
		public static final String C_TYPE = "type";	
		
		public static final String C_DETAILS = "details";	
		public static final String C_DISPLAYORDER = "displayorder";
		// To check the record has been deleted
		public static final String C_ACTIVE = "active";			
	
	}
}
