/*
 * Supplies the authority, base URI, table and column names for a table that links a woid to
 * person, company, active and read columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_WOCC
{
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.wocc";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "DATA_WO_cc";

		public static final String C_WOID = "woid";
		/**
		 * C_PERSONID resolves to the column eid.
		 */
		public static final String C_PERSONID = "eid";
		public static final String C_COMPANY = "company";
		public static final String C_ACTIVE = "active";
		public static final String C_READ = "read";
		
	}

}
