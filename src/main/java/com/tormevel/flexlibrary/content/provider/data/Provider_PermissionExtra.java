/*
 * Holds the authority, base URI, table and column names for a table of extra permission entries
 * with module, group and extra columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_PermissionExtra
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.permission_extra";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "SYS_permissions_extra";

		public static final String C_MODULE = "module";
		/**
		 * Same column string as the group column of the permissions table.
		 */
		public static final String C_GROUP = "groupid";
		public static final String C_EXTRA = "extra";

	}

}
