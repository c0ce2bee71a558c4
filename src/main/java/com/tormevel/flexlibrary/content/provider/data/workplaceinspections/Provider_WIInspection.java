/*
 * Holds the pieces a caller needs to reach an inspection table through a content provider: the
 * authority, the root content URI and a nested set of table and column keys. CONTENT_URI is built
 * once from the private scheme and the authority. Constants is an inner class, but its fields are
 * compile-time constants, so Provider_WIInspection.Constants.TABLE can be read without any
 * instance.
 */
package com.tormevel.flexlibrary.content.provider.data.workplaceinspections;

import android.net.Uri;

public class Provider_WIInspection {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.wi_inspection";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "DATA_WI_inspection";

		public static final String C_SCORE = "score";
		public static final String C_WARNING = "warning";
		public static final String C_NA = "na";
		public static final String C_COMPLIANT = "compliant";
		public static final String C_NONCOMPLIANT = "noncompliant";
		/**
		 * The stored key is "completedate", so queries must use this value rather than the word in
		 * the Java name.
		 */
		public static final String C_DATE = "completedate";
		public static final String C_STATUS = "status";
		public static final String C_TYPE = "typeid";
		public static final String C_PROJECT = "projectid";
		public static final String C_INSPECTOR = "inspector";
		public static final String C_OWNER = "owner";
		public static final String C_TOTALITEMS = "totalitems";
	}
}
