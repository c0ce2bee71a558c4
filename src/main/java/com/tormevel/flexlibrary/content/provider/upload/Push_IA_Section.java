/*
 * Holds the authority, root URI and column keys for uploading section rows through a content
 * provider. A row has "aid", "do", "included" and "sid" keys.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_IA_Section {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_section";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_IA_section";

		public static final String C_AID = "aid";
		/**
		 * The key is the two-letter "do".
		 */
		public static final String C_DO = "do";
		public static final String C_INCLUDED = "included";
		public static final String C_SID = "sid";

	}
}
