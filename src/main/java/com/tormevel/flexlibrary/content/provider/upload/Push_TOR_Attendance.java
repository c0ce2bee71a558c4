/*
 * Holds the authority, root URI and column keys for uploading attendance rows through a content
 * provider. Each row holds names, a project, a company (with a separate "companyother" key), a
 * signature, a completion flag and a course id.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_TOR_Attendance {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_orientation_attendanace";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";
	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_TOR_Attendance";

		public static final String C_FIRSTNAME = "firstname";
		public static final String C_SURNAME = "surname";
		public static final String C_PROJECTID = "projectid";
		public static final String C_COMPANY = "company";
		/**
		 * The key here is "eid", while the other employee keys shown use "employeeid".
		 */
		public static final String C_EID = "eid";
		public static final String C_SIGNATURE = "signature";
		public static final String C_COMPLETED = "completed";
		public static final String C_PMI = "pmi";
		public static final String C_NFC = "nfc";
		public static final String C_COMPANY_OTHER = "companyother";
		/**
		 * C_CID is stored under the full key "courseid".
		 */
		public static final String C_CID = "courseid";
	}
}
