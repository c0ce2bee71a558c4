/*
 * Names the sync-history table, its name, date, result and records columns, and the content URI of
 * its provider.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_synchistory {
	
	public class Constants {
		public static final String TABLE = "synchistory";
		
		public static final String C_NAME = "name";
		public static final String C_DATE = "date";
		public static final String C_RESULT = "result";
		public static final String C_RECORDS = "records";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.synchistory";
	/**
	 * The URI has no path segment and refers to the provider root.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_synchistory() {
	}
}
