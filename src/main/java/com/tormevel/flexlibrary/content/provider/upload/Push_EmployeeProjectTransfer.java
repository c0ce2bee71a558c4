/*
 * Holds the authority, root URI, MIME types and column keys for uploading project-transfer records
 * through a content provider. The URI and both MIME strings derive from CONTENT_AUTHORITY, so it
 * is the single value to keep in step with the provider.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.content.ContentResolver;
import android.net.Uri;

public class Push_EmployeeProjectTransfer {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_employeeprojecttransfer";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	/*
	 * MIME TYPE handling
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	/**
	 * Built from ContentResolver.CURSOR_ITEM_BASE_TYPE, which is itself a constant, so this whole
	 * string is a compile-time constant.
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	public class Constants {
		public static final String TABLE = "up_employeeprojecttransfer";

		public static final String C_BY = "by";
		public static final String C_DATE = "date";
		public static final String C_EID = "employeeid";
		/**
		 * The stored key is the full word "projectid", even though the Java name is shortened.
		 */
		public static final String C_PID = "projectid";
	}
}
