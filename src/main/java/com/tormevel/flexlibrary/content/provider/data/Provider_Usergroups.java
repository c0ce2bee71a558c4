/*
 * Gathers the authority, base URI, MIME types, table and column names for a user group table.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_Usergroups {
	
	/**
	 * The dir type labels multi-row results and the item type one row.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.usergroup";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.usergroup";
	
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.usergroup";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_UM_usergroups";

		public static final String C_NAME = "name";
		/**
		 * These constants are compile-time strings, so callers get copies at compile time and must
		 * be rebuilt when a value changes.
		 */
		public static final String C_USERPROJECTID = "userprojectid";
		public static final String C_SELECTPROJECTS = "selectprojects";
		public static final String C_IA = "ia";
		public static final String C_ACTIVE = "active";
		public static final String C_EQALL = "eqall";
		public static final String C_TYPE = "type";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_WOFILTER = "wofilter";
				
	}
}
