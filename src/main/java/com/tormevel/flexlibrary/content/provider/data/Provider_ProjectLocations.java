/*
 * Sets out the authority, base URI, MIME types, table and column names for a project locations
 * table with parent, project, name, active, category and display order columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectLocations
{

	/**
	 * Uses the vnd.android.cursor.dir prefix for multi-row results; the item type on the next line
	 * is for a single row.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.projectlocations";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.projectlocations";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.projectlocations";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_PP_projectlocations";


		public static final String C_PARENT = "parent";
		public static final String C_PROJECTID = "projectid";
		public static final String C_NAME = "name";
		public static final String C_ACTIVE = "active";
		public static final String C_CATEGORY = "category";
		public static final String C_DISPLAYORDER = "displayorder";
		
	}
}
