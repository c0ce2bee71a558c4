/*
 * Provides the authority, base URI, MIME types, table and column names for a table with name,
 * display order and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectSuperpositions
{

	/**
	 * These MIME types reuse the authority's final segment as their suffix, dir for many rows and
	 * item for one.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.PP_superpositions";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.PP_superpositions";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.PP_superpositions";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_PP_superpositions";

		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";

	}

}
