/*
 * Holds the authority, root content Uri and the STD_SBO_Section table and column names used to
 * reach that table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.data.sbo;

import android.net.Uri;

public class Provider_SBO_Section {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.SBO_Section";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_SBO_Section";

		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_PREAUDIT = "preaudit";
		public static final String C_MAN = "man";
		public static final String C_ACTIVE = "active";
		/**
		 * Unlike the lower-case columns above, defaultOn uses mixed case; keep the string exactly
		 * as written.
		 */
		public static final String C_DEFAULT_ON = "defaultOn";

	}
}
