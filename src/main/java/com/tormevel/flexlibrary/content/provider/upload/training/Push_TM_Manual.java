/*
 * Supplies the UP_TM_manual table name, five key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.training;

import android.net.Uri;

public class Push_TM_Manual 
{
	public class Constants
	{
		public static final String TABLE = "UP_TM_manual";

		public static final String C_EID = "employeeid";
		/**
		 * Here C_CID holds "courseid", while in Push_TER_TimeManagement the same constant name
		 * holds "companyid".
		 */
		public static final String C_CID = "courseid";
		public static final String C_DATE = "date";
		public static final String C_CERT = "cert";
		public static final String C_SUB = "submitted";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_tm_manual";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
