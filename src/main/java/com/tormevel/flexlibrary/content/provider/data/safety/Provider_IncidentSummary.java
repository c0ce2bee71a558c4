/*
 * Collects the strings needed to reach one table through a content provider: an authority, a root
 * content Uri built from it, two MIME types and, in Constants, the table and column names.
 */
package com.tormevel.flexlibrary.content.provider.data.safety;

import android.content.ContentResolver;
import android.net.Uri;

public class Provider_IncidentSummary {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.incidentsummary";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	/**
	 * Gives vnd.android.cursor.dir/vnd. followed by the authority; the single-record type on the
	 * next line differs only in its cursor.item prefix.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + CONTENT_AUTHORITY;

	public class Constants {
		public static final String TABLE = "DATA_IR_summary";

		public static final String C_TYPE = "type";
		public static final String C_EID = "employeeid";
		public static final String C_PID = "projectid";
		public static final String C_DATE = "date";
		public static final String C_STATUS = "status";
		public static final String C_DESCRIPTION = "description";

	}
}
