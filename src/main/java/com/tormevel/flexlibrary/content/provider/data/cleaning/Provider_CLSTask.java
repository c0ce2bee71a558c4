package com.tormevel.flexlibrary.content.provider.data.cleaning;

import android.net.Uri;

public class Provider_CLSTask {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.cls_task";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE= "DATA_CLS_task";

		// Specify all columns.
		public static final String C_PROJECTID = "projectid";
		public static final String C_LOCID = "locid";
		public static final String C_ASSIGNED = "assigned";
		public static final String C_OWNER = "owner";
		public static final String C_DAYID = "dayid";
		public static final String C_TYPE = "type";
		public static final String C_START = "start";
		public static final String C_DUE = "due";
		public static final String C_END = "end";
		public static final String C_LON = "lon";
		public static final String C_LAT = "lat";
		public static final String C_FREQUENCY = "frequency";
		public static final String C_TASK_NAME = "taskname";
		public static final String C_MANUALTASK = "manualtask";
		/**
		 * The stored key is plural, "comments", although the constant name is singular.
		 */
		public static final String C_COMMENT ="comments";
		public static final String C_MASTERID = "masterid";
		public static final String C_SIGNATURE = "signature";
		public static final String C_STATUS= "status";
		/**
		 * localstatus is a separate key from status; the two constant names differ only by their
		 * LOCAL prefix, so code must name the one it means.
		 */
		public static final String C_LOCALSTATUS = "localstatus";
	}
}
