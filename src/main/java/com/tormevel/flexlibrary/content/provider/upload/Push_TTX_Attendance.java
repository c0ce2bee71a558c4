/*
 * Holds the authority, root URI and column keys for uploading attendance rows through a content
 * provider. Each row links an employee, a course and a company, and carries a signature and a
 * submitted flag.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_TTX_Attendance {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_toolboxtalk_attendanace";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";
	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		/**
		 * The table name "UP_TTX_toolboxattendance" is separate from the authority.
		 */
		public static final String TABLE = "UP_TTX_toolboxattendance";

		public static final String C_EID = "employeeid";
		public static final String C_CID = "courseid";
		public static final String C_SIGNATURE = "signature";
		public static final String C_NFC = "nfc";
		/**
		 * The key is "lcid".
		 */
		public static final String C_LCID = "lcid";
		public static final String C_COMPANY = "company";
		public static final String C_SUB = "submitted";
	}
}
