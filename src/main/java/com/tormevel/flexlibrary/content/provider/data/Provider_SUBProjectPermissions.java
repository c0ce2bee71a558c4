/*
 * Defines the authority, base URI, MIME types, table and column names for a sub-project
 * permissions table with two columns, projectid and employeeid.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_SUBProjectPermissions
{
	/**
	 * Same dir and item MIME prefixes as the other tables, each with a suffix of its own.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.subprojectpermissions";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.subprojectpermissions";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.subprojectpermissions";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_PP_subprojectpermissions";


		public static final String C_PID = "projectid";
		public static final String C_EID = "employeeid";
	}
}
