/*
 * The authority ends in SBO_Audit while the class is Provider_SOB_Audit; it supplies that
 * authority, a root content Uri, and the DATA_SBO_Audit table with its fifteen column names.
 */
package com.tormevel.flexlibrary.content.provider.data.sbo;

import android.net.Uri;

public class Provider_SOB_Audit {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.SBO_Audit";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "DATA_SBO_Audit";

		public static final String C_NUMBER = "number";
		/**
		 * C_PROJECT maps to projectid, the same column string other contracts here expose as C_PID
		 * or C_PROJECT_ID.
		 */
		public static final String C_PROJECT = "projectid";
		public static final String C_COMPANYID = "companyid";
		public static final String C_AUDITOR = "auditor";
		public static final String C_OWNER = "owner";
		public static final String C_COMPLETEDATE = "completedate";
		public static final String C_STATUS = "status";
		public static final String C_COMPLIANT = "compliant";
		public static final String C_NONCOMPLIANT = "noncompliant";
		public static final String C_WARNING = "warning";
		public static final String C_NA = "na";
		public static final String C_UNASSESSED = "unassessed";
		public static final String C_TOTALITEMS = "totalitems";
		public static final String C_NOEMPLOYEES = "noemployees";
		public static final String C_SCORE = "score";

	}
}
