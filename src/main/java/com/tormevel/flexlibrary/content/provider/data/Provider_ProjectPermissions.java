/*
 * Holds the authority, base URI, MIME types, table and column names for a project permissions
 * table that links category, project and employee columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectPermissions
{
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.projectpermissions";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.projectpermissions";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.projectpermissions";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		public static final String TABLE = "STD_PP_projectpermissions";


		/**
		 * The short constant names resolve to the full column names catid, projectid and
		 * employeeid.
		 */
		public static final String C_CATID = "catid";
		public static final String C_PID = "projectid";
		public static final String C_EID = "employeeid";
		
	}
}
