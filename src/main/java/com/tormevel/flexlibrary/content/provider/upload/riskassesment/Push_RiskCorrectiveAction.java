/*
 * Fixes the provider authority, root content URI, and directory and item MIME types for the
 * UP_RR_CA table, and lists its column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_RiskCorrectiveAction {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_RR_CA";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	/**
	 * Directory type: vnd.android.cursor.dir/vnd.com.tormevel.flexconnector.up_RR_CA.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd."
			+ CONTENT_AUTHORITY;
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd."
			+ CONTENT_AUTHORITY;

	public class Constants {
		public static final String TABLE = "UP_RR_CA";

		public static final String C_SUBMITTED = "submitted";

		public static final String C_LRISKID = "lriskid";
		/**
		 * Column strings differ from the constant names here: C_RID maps to riskidid and C_CATID
		 * to category, so queries must use the constants.
		 */
		public static final String C_RID = "riskidid";

		public static final String C_NAME = "name";
		public static final String C_OWNER = "owner";
		public static final String C_CATID = "category";
		public static final String C_PRIORITY = "priority";
		public static final String C_STATUS = "status";
		public static final String C_DESCRIPTION = "description";

		public static final String C_START = "startdate";
		public static final String C_CREATOR = "creator";

	}
}
