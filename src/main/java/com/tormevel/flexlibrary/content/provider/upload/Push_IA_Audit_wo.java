/*
 * Holds the authority, root URI and column keys for uploading rows tied to audits through a
 * content provider. CONTENT_URI is built once from the scheme and the authority, and Constants
 * groups the table name with twelve column keys.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_IA_Audit_wo {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_audit_wo";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		/**
		 * This table name uses mixed case "UP_IA_Audit_wo", while the authority is all lower case.
		 */
		public static final String TABLE = "UP_IA_Audit_wo";

		/**
		 * The stored key is the full word "category", not the short Java name.
		 */
		public static final String C_CAT = "category";
		public static final String C_COMPANYID = "companyid";
		public static final String C_CREATOR = "creator";
		public static final String C_DESCRIPTION = "description";
		public static final String C_NAME = "name";
		public static final String C_OWNER = "owner";
		public static final String C_PRIORITY = "priority";
		public static final String C_QUESTIONID = "questionid";
		public static final String C_SOURCEID = "sourceid";
		public static final String C_STARTDATE = "startdate";
		public static final String C_STATUS = "status";
		public static final String C_SUBMITTED = "suibmitted";
	}
}
