/*
 * Supplies the UP_WO_cc table name, four key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_CC 
{
	public class Constants
	{
		public static final String TABLE = "UP_WO_cc";
		
		public static final String C_LWOID = "lwoid";
		/**
		 * Its value is "eid", whereas other classes here map their employee constants to
		 * "employeeid" or "employee".
		 */
		public static final String C_EMPLOYEEID = "eid";
		public static final String C_WOID = "woid";
		public static final String C_COMPANY = "company";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_cc";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
