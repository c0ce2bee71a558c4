/*
 * Provides the authority, base URI, MIME types, table and column names for an item table with
 * woid, source, status, name, description, display order and complete date columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_WOItem
{
	/**
	 * The many-row and single-row MIME types share the woitem suffix and differ only in their
	 * vnd.android.cursor prefix.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.woitem";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.woitem";

	
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.woitem";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "DATA_WO_item";


		public static final String C_WOID = "woid";
		public static final String C_SOURCE = "source";
		public static final String C_SOURCEID = "sourceid";
		public static final String C_STATUS = "status";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_COMPLETEDATE = "completedate";
		
	}

}
