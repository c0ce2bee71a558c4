/*
 * Supplies the UP_WO_status table name, five key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_Status {
	/**
	 * Constants is an inner rather than a static nested class, but its fields are still reachable
	 * as Push_WO_Status.Constants.C_WOID because they are constant variables.
	 */
	public class Constants {
		public static final String TABLE = "UP_WO_status";

		public static final String C_WOID = "woid";
		public static final String C_STATUS = "locid";
		public static final String C_EMPLOYEE = "employee";
		public static final String C_COMPANY = "company";
		public static final String C_DATE = "date";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_status";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
