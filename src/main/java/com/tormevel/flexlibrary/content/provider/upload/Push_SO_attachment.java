/*
 * Holds the authority, root URI and column keys for uploading attachment rows keyed by "sid". No
 * MIME types are defined.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_SO_attachment {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_so_attachment";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_so_attachment";

		public static final String C_DATA = "data";
		public static final String C_FILETYPE = "filetype";
		public static final String C_SID = "sid";
		/**
		 * The thumbnail is its own column, apart from "data".
		 */
		public static final String C_THUMB = "thumb";

	}
}
