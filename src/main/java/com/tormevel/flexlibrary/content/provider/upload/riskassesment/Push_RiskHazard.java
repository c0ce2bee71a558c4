/*
 * Fixes the provider authority, root content URI, and directory and item MIME types for the
 * UP_RR_Hazard table, with its three column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_RiskHazard {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_RR_Hazard";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd."
			+ CONTENT_AUTHORITY;
	/**
	 * Single-row type, differing from the directory type only in the cursor.item prefix.
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd."
			+ CONTENT_AUTHORITY;

	public class Constants {
		public static final String TABLE = "UP_RR_Hazard";
		public static final String C_RRID = "rrid";
		public static final String C_RRHAZARDID = "rrhazardid";
		public static final String C_LRISKID = "lriskid";
	}
}
