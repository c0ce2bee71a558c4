package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_RR_HazardMaster 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_HazardMaster";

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
		public static final String TABLE = "DATA_RR_HazardMaster";
		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_FILENAME = "filename";		
		/**
		 * Only the column names are fixed here; the SQL types for filename and filedata are set
		 * wherever the table is created.
		 */
		public static final String C_FILEDATA = "filedata";
		public static final String C_ACTIVE = "active";
	
	}
}
