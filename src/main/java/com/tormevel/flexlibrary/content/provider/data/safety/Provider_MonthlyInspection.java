/*
 * Follows the same layout as the other provider contracts here: authority, root Uri, list and item
 * MIME types, and a Constants class naming the DATA_SI_monthly table and its six columns.
 */
package com.tormevel.flexlibrary.content.provider.data.safety;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_MonthlyInspection {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.monthlyinspection";

	/**
	 * With no path segment, this Uri refers to the whole authority rather than to one record.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

	public class Constants {

		public static final String TABLE = "DATA_SI_monthly";

		public static final String C_DATE = "date";
		public static final String C_SCORE = "score";
		public static final String C_PID = "projectid";
		public static final String C_INSPECTOR = "inspector";
		public static final String C_STATUS = "status";
		public static final String C_PDF = "pdf";

	}
}
