/*
 * Defines the authority, base URI, MIME types, table and column names for a permissions table with
 * module, group, user, read, write and admin columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_Permissions
{
	/**
	 * Directory type for results with several rows; the item type below is for one row, and both
	 * share the permissions suffix.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.permissions";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.permissions";

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.permissions";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		public static final String TABLE = "SYS_permissions";

		public static final String C_MODULE = "module";
		public static final String C_GROUP = "groupid";
		public static final String C_USER = "userid";
		public static final String C_EXTRA = "extra";
		public static final String C_ACTIVE = "active";
		public static final String C_READ = "read";
		public static final String C_WRITE = "write";
		public static final String C_ADMIN = "admin";

	}

}
