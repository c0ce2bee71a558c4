/*
 * Names the authority, root Uri, cursor MIME types, table and columns that a caller uses to reach
 * the DATA_SI_weekly table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.data.safety;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_WeeklyInspection {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.weeklyinspection";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

	/**
	 * Constants is an inner class, but its fields are compile-time constants, so callers read them
	 * as Provider_WeeklyInspection.Constants.C_DATE without any instance.
	 */
	public class Constants {
		
		public static final String TABLE = "DATA_SI_weekly";

		public static final String C_DATE = "date";
		public static final String C_SCORE = "score";
		public static final String C_PID = "projectid";
		public static final String C_INSPECTOR = "inspector";
		public static final String C_ACTIVE = "active";
		public static final String C_TRADE = "trade";

	}
}
