/*
 * Holds the authority, root URI and column keys for uploading record rows through a content
 * provider. No MIME types are defined, and CONTENT_URI is derived once from the private scheme and
 * the authority.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_FLRA_flra {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_flra_flra";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		/**
		 * The table name "UP_FLRA_record" does not match the authority suffix "up_flra_flra"; the
		 * two strings are independent.
		 */
		public static final String TABLE = "UP_FLRA_record";

		public static final String C_DATE = "date";
		public static final String C_EMPLOYEES = "employees";
		public static final String C_NUMBER = "number";
		public static final String C_OWNER = "owner";
		public static final String C_PID = "projectid";
		public static final String C_SUB = "submitted";
		public static final String C_COMPANY = "companyid";

	}
}
