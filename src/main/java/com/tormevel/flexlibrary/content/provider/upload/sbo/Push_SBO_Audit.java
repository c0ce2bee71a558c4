/*
 * Fixes the provider authority and root content URI for the UP_SBO_audit table and lists its
 * column names in Constants as plain string constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBO_Audit {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sbo_audit";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_SBO_audit";

		public static final String C_NUMBER = "number";

		/**
		 * C_PID is stored as projectid, the same column name that C_PROJECTID uses in the UP_LW
		 * and UP_RR_Risk tables.
		 */
		public static final String C_PID = "projectid";

		public static final String C_AUDITOR = "auditor";
		public static final String C_SUPERVISOR = "supervisor";
		public static final String C_OBVCOMPANY = "obvcompany";
		public static final String C_COMPANY = "company";

		public static final String C_JOB = "jobactivity";
		public static final String C_OBJECTIVE = "objective";

		/**
		 * Start and completion dates are kept in columns named start and end.
		 */
		public static final String C_STARTDATE = "start";
		public static final String C_COMPLETEDATE = "end";

		public static final String C_LON = "lon";
		public static final String C_LAT = "lat";

		public static final String C_SUB = "submitted";
		public static final String C_SAVE = "savestep";
		public static final String C_COMMENTS = "comments";
		public static final String C_SIGNATURE = "signature";

	}

}
