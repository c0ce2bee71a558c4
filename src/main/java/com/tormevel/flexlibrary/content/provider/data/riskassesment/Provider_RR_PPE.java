package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * The URI and both MIME types are all built from CONTENT_AUTHORITY, so editing the authority
 * changes all three together.
 */
public class Provider_RR_PPE 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_PPE";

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
		public static final String TABLE = "DATA_RR_PPE";
		public static final String C_RRID = "rrid";
		public static final String C_MASTERID = "masterid";
		public static final String C_ACTIVE = "active";

		/**
		 * info sits beside the same rrid, masterid and active columns used by the hazard, permit
		 * and training tables.
		 */
		public static final String C_INFO = "info";	
	
	}
}
