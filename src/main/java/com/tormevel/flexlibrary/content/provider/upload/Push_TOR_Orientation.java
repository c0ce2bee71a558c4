/*
 * Holds the authority, root URI and column keys for uploading rows through a content provider,
 * including the presenter's signature. CONTENT_URI is built once from the private scheme and the
 * authority.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_TOR_Orientation {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_orientation";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";
	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_TOR_orientation";

		public static final String C_COMPLETED = "completed";
		public static final String C_DATE = "date";
		public static final String C_OWNER = "owner";
		public static final String C_PID = "projectid";
		public static final String C_PRESENTER = "presenter";
		/**
		 * The key keeps an underscore, "presenter_signature", unlike the other keys here.
		 */
		public static final String C_PRESENTER_SIGNATURE = "presenter_signature";
		public static final String C_TYPEID = "typeid";
		public static final String C_HIDDEN = "hidden";
		/**
		 * The master id and status keys sit alongside the row's own fields.
		 */
		public static final String C_MASTERID = "masterid";
		public static final String C_STATUS = "status";
	}
}
