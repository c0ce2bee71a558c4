package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Holds the authority, URI and MIME types for the category table. For example, the directory MIME
 * type works out to "vnd.android.cursor.dir/vnd.com.cga.flexconnector.RR_Category".
 */
public class Provider_RR_Category 
{

	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Category";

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
	
	/**
	 * Constants class that defines the SQL schema constants
	 */
	public class Constants
	{
		
		/**
		 * The table name is not derived from the authority, so renaming one leaves the other
		 * unchanged. Each value is used as an SQL identifier exactly as written.
		 */
		public static final String TABLE = "DATA_RR_Category";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_BACKGROUND = "background";
		public static final String C_FONT = "font";
		public static final String C_DISPLAYORDER = "displayorder";		
		public static final String C_ACTIVE = "active";	
		
	}
}
