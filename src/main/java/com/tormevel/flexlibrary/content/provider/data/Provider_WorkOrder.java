package com.tormevel.flexlibrary.content.provider.data;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Table that contains data for work orders. A work order describes a specific instance of work
 * that needs to be done.
 *
 */
public class Provider_WorkOrder {
	/**
	 * Host of CONTENT_URI and suffix of both MIME types below, so the list type reads
	 * "vnd.android.cursor.dir/vnd.com.cga.flexconnector.workorder"; changing it changes all three.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.workorder";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * A non-static inner class, so before Java 16 it may hold only compile-time constants. The
	 * values are the literal table and column names, so editing one points at a different column.
	 */
	public class Constants {
		public static final String TABLE = "DATA_WO_workorder";
		
		// Define model variables.
		public static final String C_PID = "projectid";
		public static final String C_LOCID = "locid";
		public static final String C_DESCRIPTION = "description";
		public static final String C_NUMBER = "number";
		public static final String C_NAME = "name";
		public static final String C_COMPANY = "companyid";
		public static final String C_OWNER = "owner";
		public static final String C_CREATOR = "creator";
		public static final String C_SOURCE = "source";
		public static final String C_SOURCEID = "sourceid";
		public static final String C_SUBSOURCEID = "subsourceid";
		public static final String C_STARTDATE = "startdate";
		public static final String C_DUEDATE = "duedate";
		public static final String C_COMPLETEDATE = "completedate";
		public static final String C_CONFIDENTIAL = "confidential";
		public static final String C_PRIORITY = "priority";
		public static final String C_STATUS = "status";
		public static final String C_CATEGORY = "category";
		public static final String C_EQCAT = "eqcat";
		public static final String C_R_ASSIGNED = "read_assigned";
		public static final String C_R_WORKFOR = "read_workfor";

		// Digital signature support
		public static final String C_SIG_OWNER = "sig_owner";
		public static final String C_SIG_FOR = "sig_for";
	}

	/** MIME type for lists of work orders. */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd." + CONTENT_AUTHORITY;

	/** MIME type for individual work orders. */
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd." + CONTENT_AUTHORITY;
}
