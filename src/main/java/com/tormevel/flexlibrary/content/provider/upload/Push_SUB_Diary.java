/*
 * Holds the authority, root URI and column keys for uploading diary rows through a content
 * provider. The table name uses mixed case, "up_SUB_diary".
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_SUB_Diary {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sub_diary";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "up_SUB_diary";

		public static final String C_BY = "by";
		public static final String C_DATE = "date";
		public static final String C_DETAILS = "details";
		/**
		 * Unlike the "projectid" key used in other upload classes shown, this column key is "pid".
		 */
		public static final String C_PID = "pid";
		public static final String C_SUBID = "subid";
	}
}
