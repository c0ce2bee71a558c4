/*
 * Gives callers the authority, root URI, MIME types and column keys for uploading discipline
 * records through a content provider. Both MIME strings are built from the authority, so renaming
 * the authority also changes the types the provider reports. Constants holds the table and column
 * keys, which are compile-time constants usable without an instance.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.content.ContentResolver;
import android.net.Uri;

public class Push_EmployeeDiscipline {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_employeediscipline";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	/*
	 * MIME TYPE handling
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	/**
	 * Follows Android's dir/item convention: the dir form above reads
	 * "vnd.android.cursor.dir/vnd.com.tormevel.flexconnector.up_employeediscipline" for a many-row
	 * result, and this item form swaps in "vnd.android.cursor.item" for a single row.
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	public class Constants {
		public static final String TABLE = "up_employeediscipline";

		public static final String C_BY = "by";
		public static final String C_CATEGORY = "category";
		public static final String C_DATE = "date";
		public static final String C_DETAILS = "details";
		public static final String C_EID = "employeeid";
		public static final String C_TYPE = "type";
	}
}
