/*
 * Holds the authority, root URI and column keys for uploading audit rows through a content
 * provider. Several keys are shorter than their Java names, so the constants, not the names,
 * define what is written.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_IA_Audit {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_audit";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_IA_audit";

		public static final String C_AUDITOR = "auditor";
		public static final String C_COMMENTS = "comments";
		/**
		 * C_COMPLETEDATE and C_STARTDATE map to the short keys "end" and "start".
		 */
		public static final String C_COMPLETEDATE = "end";
		/**
		 * The latitude and longitude keys are separate columns.
		 */
		public static final String C_LAT = "lat";
		public static final String C_LOCID = "locid";
		public static final String C_LON = "lon";
		public static final String C_PID = "projectid";
		public static final String C_SAVE = "savestep";
		public static final String C_SIGNATURE = "signature";
		public static final String C_STARTDATE = "start";
		public static final String C_SUB = "submitted";
		public static final String C_TYPEID = "typeid";
		public static final String C_SUPERVISOR = "supervisor";
		public static final String C_COMPANY = "company";
		public static final String C_OBJECTIVE = "objective";

	}
}
