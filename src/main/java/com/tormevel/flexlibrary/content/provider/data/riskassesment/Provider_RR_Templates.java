package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * riskof repeats the risk table's column name, while current and additional are shorter than its
 * "currentcontrols" and "additionalcontrols".
 */
public class Provider_RR_Templates 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Templates";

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
		/**
		 * These values are compile-time constants copied into callers at build time, so renaming a
		 * column needs dependent code recompiled.
		 */
		public static final String TABLE = "DATA_RR_Templates";
		public static final String C_NAME = "name";
		public static final String C_RISKOF = "riskof";
		public static final String C_CURRENT = "current";
		public static final String C_ADDITIONAL = "additional";
		public static final String C_DISPLAYORDER = "displayorder";		
		public static final String C_ACTIVE = "active";	
	}
}
