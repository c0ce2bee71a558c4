/*
 * Supplies the authority, root URI, MIME types and column keys for uploading time-off records
 * through a content provider. CONTENT_URI and both MIME strings come from CONTENT_AUTHORITY, while
 * the table name in Constants is a separate string.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.content.ContentResolver;
import android.net.Uri;

public class Push_EmployeeTOF {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_employeetof";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	/*
	 * MIME TYPE handling
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	/**
	 * For a single row this reads
	 * "vnd.android.cursor.item/vnd.com.tormevel.flexconnector.up_employeetof"; the dir form above
	 * differs only in its prefix.
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	public class Constants {
		/**
		 * The table name "UP_TOF" does not repeat the authority suffix, so each must be changed on
		 * its own.
		 */
		public static final String TABLE = "UP_TOF";

		/**
		 * Each half column sits next to its date column, and the pair is stored as two separate
		 * keys.
		 */
		public static final String C_STARTHALF = "starthalf";
		public static final String C_STARTDATE = "startdate";
		public static final String C_ENDHALF = "endhalf";
		public static final String C_ENDDATE = "enddate";
		public static final String C_EID = "employeeid";
		public static final String C_DATE = "date";
		public static final String C_CATEGORY = "category";
		public static final String C_COMMENTS = "comments";

	}
}
