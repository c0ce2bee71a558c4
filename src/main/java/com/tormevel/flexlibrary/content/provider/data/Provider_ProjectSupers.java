/*
 * Lists the authority, base URI, table and column names for a table that pairs project and
 * employee ids with a name and an active column.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectSupers 
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.projectsupers";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "DATA_PP_supers";


		public static final String C_PID = "projectid";
		public static final String C_EID = "employeeid";
		public static final String C_NAME = "name";
		public static final String C_ACTIVE = "active";
	}
}
