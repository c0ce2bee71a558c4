/*
 * Declares the authority, base URI, MIME types, table and column names for a category table with
 * name, description, background, font and display order columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_WOCategory 
{
	/**
	 * Directory and item MIME types, for result sets of several rows and of one row.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.wocategory";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.wocategory";

	
	
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.wocategory";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_WO_category";


		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_BACKGROUND = "background";
		public static final String C_FONT = "font";
		public static final String C_DISPLAYORDER = "displayorder";
		
	}
}
