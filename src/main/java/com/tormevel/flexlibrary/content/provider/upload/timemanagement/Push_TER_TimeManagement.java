/*
 * Defines the UP_TER_item table name, its key strings and a content URI; callers read them
 * statically, and CONTENT_URI is built from CONTENT_AUTHORITY once, when the class is first
 * initialized.
 */
package com.tormevel.flexlibrary.content.provider.upload.timemanagement;

import android.net.Uri;

public class Push_TER_TimeManagement
{
	public class Constants
	{
		public static final String TABLE = "UP_TER_item";
		
		public static final String C_CID = "companyid";
		public static final String C_SOURCE = "source";
		public static final String C_SOURCEID = "sourceid";
		public static final String C_EMPLOYEEID = "employeeid";
		public static final String C_STARTTIME = "start_time";
		public static final String C_STARTGPS = "start_gps";
		public static final String C_ENDTIME = "end_time";
		public static final String C_ENDGPS = "end_gps";
		public static final String C_COMPLETE = "submit";
		
		/**
		 * A second table string; no code here ties it to TABLE or to CONTENT_URI.
		 */
		public static final String TABLE_OLD = "UP_WO_time_management";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ter_item";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
