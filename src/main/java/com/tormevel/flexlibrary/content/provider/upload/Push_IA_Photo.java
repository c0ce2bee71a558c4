/*
 * Holds the authority, root URI and column keys for uploading photo rows through a content
 * provider. Each row has an "aid" key, the data, a file type and a thumbnail.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_IA_Photo {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_photo";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_IA_photo";

		public static final String C_AID = "aid";
		public static final String C_DATA = "data";
		public static final String C_FILETYPE = "filetype";
		/**
		 * The thumbnail is stored apart from the full data.
		 */
		public static final String C_THUMB = "thumb";

	}
}
