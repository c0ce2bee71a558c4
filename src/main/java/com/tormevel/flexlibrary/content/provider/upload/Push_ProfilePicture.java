/*
 * Holds the authority, root URI, MIME types and column keys for uploading a profile picture
 * through a content provider. CONTENT_URI and both MIME strings derive from CONTENT_AUTHORITY.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.content.ContentResolver;
import android.net.Uri;

public class Push_ProfilePicture {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_profilepicture";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	/*
	 * MIME TYPE handling
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	/**
	 * Reads "vnd.android.cursor.item/vnd.com.tormevel.flexconnector.up_profilepicture" for a
	 * single row.
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	public class Constants {
		public static final String TABLE = "up_profilepicture";

		/**
		 * The keys are "filetype" and "filedata", not the "type" and "data" the Java names
		 * suggest.
		 */
		public static final String C_TYPE = "filetype";
		public static final String C_DATA = "filedata";
		public static final String C_UID = "uid";
	}
}
