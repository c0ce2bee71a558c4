/*
 * Supplies the UP_WO_read table name, three key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_Read
{
	public class Constants
	{
		public static final String TABLE = "UP_WO_read";
		
		/**
		 * Here the employee key is "employee", not the "employeeid" used in the TM and TER
		 * classes.
		 */
		public static final String C_WOID = "woid";
		public static final String C_EMPLOYEE = "employee";
		public static final String C_COMPANY = "company";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_read";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
