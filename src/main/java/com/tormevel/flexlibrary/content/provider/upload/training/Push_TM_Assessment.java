/*
 * Supplies the UP_TM_assessment table name, its key strings and a content URI. The nested
 * Constants class is not declared static, but its members are compile-time constants, so they are
 * read as Push_TM_Assessment.Constants.C_MID without any instance.
 */
package com.tormevel.flexlibrary.content.provider.upload.training;

import android.net.Uri;

public class Push_TM_Assessment
{
	public class Constants
	{
		public static final String TABLE = "UP_TM_assessment";

		public static final String C_MID = "mid";
		public static final String C_EID = "employeeid";
		public static final String C_DATE = "date";
		public static final String C_ASSESSOR = "assessor";
		public static final String C_COMPANY = "company";
		public static final String C_COMMENTS = "comments";
		public static final String C_EMPLOYEE_SIGNATURE = "employee_signature";
		public static final String C_ASSESSOR_SIGNATURE = "assessor_signature";
		public static final String C_SUB = "submitted";
		/**
		 * C_LAT and C_LON are separate keys, so a position is held as two values.
		 */
		public static final String C_LAT = "lat";
		public static final String C_LON = "lon";
		public static final String C_STATUS = "status";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_tm_assessment";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
