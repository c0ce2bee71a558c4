package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Same layout as the other mime-typed providers. Here the single-record type works out to
 * "vnd.android.cursor.item/vnd.com.cga.flexconnector.RR_Hazard".
 */
public class Provider_RR_Hazard 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Hazard";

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
	 * Constants is an inner class, but its fields are compile-time constants, so they are read
	 * through the class name without an instance.
	 */
	public class Constants
	{
		public static final String TABLE = "DATA_RR_Hazard";
		
		public static final String C_RRID = "rrid";
		public static final String C_MASTERID = "masterid";
		public static final String C_ACTIVE = "active";

	}
}
