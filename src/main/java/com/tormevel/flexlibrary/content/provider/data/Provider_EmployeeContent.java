/*
 * Sets out the authority, base URI, MIME types, table name and column names for an employee table,
 * plus one integer constant kept beside the columns. Callers use these strings to build queries
 * and content values instead of writing column names by hand.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_EmployeeContent
{

	/**
	 * Follows the Android convention of a vnd.android.cursor.dir prefix for a MIME type that
	 * describes a set of rows.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.employee";
	/**
	 * The vnd.android.cursor.item prefix marks the type for a single row.
	 */
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.employee";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.employee";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		/**
		 * An int, not a column name; as a compile-time constant its value is copied into every
		 * class that reads it.
		 */
		public static final int LOGGED_OUT = 0;

		public static final String TABLE = "DATA_EP_employee";

		public static final String C_USER_ACTIVE = "user_active";
		public static final String C_USERNAME = "username";
		public static final String C_PASSWORD = "password";
		public static final String C_STATUS = "status";
		public static final String C_FIRST_NAME = "firstname";
		public static final String C_SURNAME = "surname";
		public static final String C_JOB_TITLE = "jobtitle";
		public static final String C_PROJECT_ID = "projectid";
		public static final String C_COMPANY_ID = "companyid";
		public static final String C_LOCATION = "locationid";
		public static final String C_ADDRESS1 = "address1";
		public static final String C_ADDRESS2 = "address2";
		public static final String C_CITY = "city";
		public static final String C_REGION = "region";
		public static final String C_POSTCODE = "postcode";
		public static final String C_COUNTRY = "country";
		public static final String C_TELEPHONE = "telephone";
		public static final String C_EMAIL = "email";
		public static final String C_DEPARTMENT = "department";
		public static final String C_GROUP_ID = "groupid";
		public static final String C_GROUPNAME = "groupname";
		public static final String C_USER_GROUP = "usergroup";
		public static final String C_TYPE = "type";
		public static final String C_SHIFT = "shift";
		public static final String C_SUPERVISOR = "supervisor";
		public static final String C_STARTDATE = "startdate";
		public static final String C_DOB = "dob";
		public static final String C_PROFILE_PICTURE = "profilepicture";
		public static final String C_ICENUMBER = "icenumber";
		public static final String C_MEDICAL = "medical";
		public static final String C_UNION = "unionrep";
		public static final String C_SAFETY = "safetyrep";
		public static final String C_ICE = "ice";
		public static final String C_PASSWORDAGE = "passwordage";

		/**
		 * The column name keeps both leading underscores, so it must be used exactly as stored
		 * here.
		 */
		public static final String C_TA_DAYID = "__dayid";
		/**
		 * This column name differs from C_STATUS above, so the two constants refer to separate
		 * columns.
		 */
		public static final String C_TA_STATUS = "ta_status";

	}
}
