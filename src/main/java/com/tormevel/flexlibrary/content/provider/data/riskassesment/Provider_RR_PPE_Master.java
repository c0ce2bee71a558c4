package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Same columns as HazardMaster plus extra. For example, the directory MIME type is
 * "vnd.android.cursor.dir/vnd.com.cga.flexconnector.RR_PPE_Master".
 */
public class Provider_RR_PPE_Master 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_PPE_Master";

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
		
		public static final String TABLE = "DATA_RR_PPE_Master";
		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_FILENAME = "filename";		
		public static final String C_FILEDATA = "filedata";
		public static final String C_ACTIVE = "active";
		/**
		 * extra is the only column here that HazardMaster lacks, so code treating both master
		 * tables alike cannot rely on it.
		 */
		public static final String C_EXTRA = "extra";
	
	}
}
