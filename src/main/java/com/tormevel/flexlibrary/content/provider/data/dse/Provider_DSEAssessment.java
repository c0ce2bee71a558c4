package com.tormevel.flexlibrary.content.provider.data.dse;

import android.net.Uri;

public class Provider_DSEAssessment {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.dse_assessment";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "DATA_DSE_assessment";
		
		// Define model variables.
		public static final String C_PROJECT = "projectid";
		public static final String C_OWNER = "owner";
		public static final String C_EMPLOYEEID = "employeeid";
		public static final String C_AUDITOR = "auditor";
		/**
		 * The column is "date", unlike the "completedate" column of Provider_IAAudit.
		 */
		public static final String C_DATE = "date";
		public static final String C_SCORE = "score";
		public static final String C_STATUS = "status";

	}
}
