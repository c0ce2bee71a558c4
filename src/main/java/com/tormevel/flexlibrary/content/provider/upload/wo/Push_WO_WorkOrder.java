package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_WorkOrder {
	public class Constants {
		public static final String TABLE = "UP_WO_workorder";

		public static final String C_IID = "iid";
		public static final String C_CREATOR = "creator";
		public static final String C_OWNER = "owner";
		public static final String C_STARTDATE = "startdate";
		public static final String C_CAT = "category";
		public static final String C_PRIORITY = "priority";
		public static final String C_STATUS = "status";
		public static final String C_SUBMITTED = "suibmitted";
		public static final String C_LOCID = "locid";
		public static final String C_SOURCEID = "sourceid";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_COMPANYID = "companyid";
		public static final String C_COMEPLETEDATE = "completedate";
		public static final String C_SOURCE = "source";
		/**
		 * C_PID holds "projectid", the same value as C_PID in Push_WI_Inspection.
		 */
		public static final String C_PID = "projectid";
		public static final String C_DUEDATE = "duedate";
		public static final String C_CONFIDENTIAL = "confidential";
	}

	/**
	 * The authority ends in "up_workorder", which is not the lowercased table name, so it cannot
	 * be rebuilt from TABLE.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_workorder";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
