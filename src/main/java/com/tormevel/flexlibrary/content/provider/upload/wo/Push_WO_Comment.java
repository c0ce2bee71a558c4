/*
 * Supplies the UP_WO_comment table name, seven key strings and the content URI, all fixed when the
 * class loads.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_Comment 
{
	public class Constants
	{
		public static final String TABLE = "UP_WO_comment";
		
		/**
		 * C_LWOID and C_WOID are two distinct keys, "lwoid" and "woid", not aliases of one
		 * another.
		 */
		public static final String C_LWOID = "lwoid";
		public static final String C_EMPLOYEE = "employee";
		public static final String C_COMMENT = "comment";
		public static final String C_SUBMITTED = "suibmitted";
		public static final String C_COMPANY = "company";
		public static final String C_WOID = "woid";
		public static final String C_DATE = "date";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_comment";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
