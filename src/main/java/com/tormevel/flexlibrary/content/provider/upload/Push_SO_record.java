/*
 * Holds the authority, root URI and column keys for uploading record rows through a content
 * provider. CONTENT_URI is derived once from the private scheme and the authority when the class
 * loads.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_SO_record {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_so_record";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_SO_record";

		public static final String C_DATE = "date";
		public static final String C_NUMBER = "number";
		public static final String C_OWNER = "owner";
		/**
		 * Stored as "projectid", even though the Java name is shortened.
		 */
		public static final String C_PID = "projectid";
		public static final String C_SUB = "submitted";
	}
}
