/*
 * Holds the authority, root URI and column keys for uploading check-in rows, including coordinates
 * and a photo. The authority suffix "up_employee_ta_check" and the table name "UP_TA_checkin" are
 * separate strings.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_TA_CheckIn {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_employee_ta_check";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";
	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_TA_checkin";

		public static final String C_LAT = "lat";
		public static final String C_LON = "lon";
		/**
		 * The key carries a leading underscore: "_dayid".
		 */
		public static final String C_DAYID = "_dayid";
		public static final String C_COMPANY = "companyid";
		/**
		 * C_DATE is stored under "time", not "date".
		 */
		public static final String C_DATE = "time";
		public static final String C_PROJECTID = "projectid";
		public static final String C_EMPLOYEE = "employeeid";
		public static final String C_PHOTO = "photo";
	}
}
