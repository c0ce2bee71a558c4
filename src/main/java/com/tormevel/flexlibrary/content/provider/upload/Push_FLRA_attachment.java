/*
 * Holds the authority, root URI and column keys for uploading attachment rows through a content
 * provider. Each row has data, a file type, a thumbnail and a key stored under "fid".
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_FLRA_attachment {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_flra_attachment";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_FLRA_attachment";

		public static final String C_DATA = "data";
		public static final String C_FID = "fid";
		public static final String C_FILETYPE = "filetype";
		/**
		 * The thumbnail is its own column, apart from the full data column.
		 */
		public static final String C_THUMB = "thumb";

	}
}
