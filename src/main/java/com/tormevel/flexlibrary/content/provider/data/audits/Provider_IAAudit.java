/*
 * Groups the strings a content client uses to reach audit records: an authority, a URI built from
 * it, and the table and column keys in Constants. CONTENT_URI is derived from CONTENT_AUTHORITY
 * when the class loads, so a change to the authority carries into the URI.
 */
package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

public class Provider_IAAudit {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ia_audit";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "DATA_IA_audit";
		
		// Define model variables.
		public static final String C_OWNER = "owner";
		public static final String C_LOCID = "locid";
		/**
		 * The stored key is "typeid", so code must go through this constant rather than its name.
		 */
		public static final String C_TYPE = "typeid";
		public static final String C_AUDITOR = "auditor";
		public static final String C_SCORE = "score";
		public static final String C_TOTALITEMS = "totalitems";
		public static final String C_COMPLIANT = "compliant";
		public static final String C_NONCOMPLIANT = "noncompliant";
		public static final String C_NA = "na";
		public static final String C_WARNING = "warning";
		public static final String C_STATUS = "status";
		public static final String C_COMPLETEDATE = "completedate";
		public static final String C_PROJECT = "projectid";

	}
}
