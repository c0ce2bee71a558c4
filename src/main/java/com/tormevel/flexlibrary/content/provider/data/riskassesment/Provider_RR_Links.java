package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Each MIME type is the base type, a slash, then "vnd." plus the authority. That gives
 * "vnd.android.cursor.dir/vnd.com.cga.flexconnector.RR_Links".
 */
public class Provider_RR_Links 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Links";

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
	
		/** Links table **/
		public static final String TABLE = "DATA_RR_Links";
		
		/**
		 * This is the only table in the package that names an explicit id column alongside rrid.
		 */
		public static final String C_ID = "id";
		public static final String C_RRID = "rrid";
		public static final String C_TYPE = "type";	
	
	}
}
