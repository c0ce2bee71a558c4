/*
 * Lists the authority, base URI, MIME types, table and column names for a modules table.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_Modules {

	/**
	 * The directory and item MIME types share one suffix and differ only in the vnd.android.cursor
	 * prefix, which tells callers whether a result holds many rows or one.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.modules";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.modules";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.modules";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		public static final String TABLE = "SYS_modules";
		
		public static final String C_NAME = "name";
		public static final String C_DISPLAYNAME = "dislayname";
		public static final String C_ACTIVE = "active";
		public static final String C_CODE = "code";
		public static final String C_AVAILABLE = "available";
	}

}
