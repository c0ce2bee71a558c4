/*
 * Gives the authority, root URI and column keys for uploading event rows through a content
 * provider. No MIME types are defined, and the URI is fixed at class load.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_Events {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_events";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_events";

		public static final String C_BY = "by";
		public static final String C_DATE = "date";
		public static final String C_EXTRA = "extra";
		public static final String C_PID = "projectid";
		public static final String C_SOURCE = "source";
		/**
		 * The source key and source id key are separate columns stored side by side.
		 */
		public static final String C_SOURCEID = "sourceid";

	}
}
