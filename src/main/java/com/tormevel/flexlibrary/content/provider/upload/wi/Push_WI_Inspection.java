package com.tormevel.flexlibrary.content.provider.upload.wi;

import android.net.Uri;

public class Push_WI_Inspection 
{
	public class Constants
	{
		public static final String TABLE = "UP_WI_Inspection";
		
		public static final String C_PID = "projectid";
		public static final String C_TYPEID = "typeid";
		public static final String C_AUDITOR = "auditor";
		public static final String C_OBJECTIVE = "objective";
		public static final String C_COMMENTS = "comments";
		/**
		 * The two date keys are the short strings "start" and "end", unlike the "startdate" used
		 * by the work order classes.
		 */
		public static final String C_STARTDATE = "start";
		public static final String C_COMPLETEDATE = "end";
		public static final String C_SUPERVISOR = "supervisor";
		public static final String C_LAT = "lat";
		public static final String C_LON = "lon";
		public static final String C_COMPANY = "company";
		public static final String C_SAVE = "savestep";
		public static final String C_SUB = "submitted";
		public static final String C_SIGNATURE_INSPECTOR = "signatureinspector";
		public static final String C_SIGNATURE_SUPERVISOR = "signaturesupervisor";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wi_inspection";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
