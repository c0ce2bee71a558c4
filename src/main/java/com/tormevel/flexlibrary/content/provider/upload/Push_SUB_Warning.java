/*
 * Holds the authority, root URI and column keys for uploading warning rows through a content
 * provider. The keys are by, date, details and subid.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_SUB_Warning {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sub_warning";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		/**
		 * Mixed case "up_SUB_warning" must be kept exactly as written.
		 */
		public static final String TABLE = "up_SUB_warning";

		public static final String C_BY = "by";
		public static final String C_DATE = "date";
		public static final String C_DETAILS = "details";
		public static final String C_SUBID = "subid";
	}
}
