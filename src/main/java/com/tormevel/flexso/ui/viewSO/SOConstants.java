/*
 * Holds fixed values for the observation screens: a content authority with its base URI and its
 * list and item MIME types, table and column names in a nested class, and numeric ids for screens
 * and actions. SOActivity.processAction switches on T_HOME, V_FILES and A_FINISH from these ids.
 */
package com.tormevel.flexso.ui.viewSO;

import android.content.ContentResolver;
import android.net.Uri;

public class SOConstants {
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.workorder";

	/**
	 * The base URI has no path, so it names the provider as a whole.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	// When used with ContentResolver, this is the (vnd.android.cursor.dir)
	// MIME type for multiple records
	public static final String MULTIPLE_RECORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd." + CONTENT_AUTHORITY;
	// When used with ContentResolver, this is the (vnd.android.cursor.item)
	// MIME type for a single record
	public static final String SINGLE_RECORD_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."
			+ CONTENT_AUTHORITY;

	/**
	 * Only compile-time constants live here, so they can be read as SOConstants.Constants fields
	 * without an outer instance even though the class is not static.
	 */
	public class Constants {
		public static final String TABLE = "DATA_WO_workorder";

		public static final String C_OWNER = "owner";
		public static final String C_LOCID = "locid";
		public static final String C_PID = "projectid";
		
			
			public static final String C_SOURCE = "source";
			public static final String C_SOURCEID = "sourceid";
			public static final String C_SUBSOURCEID = "subsourceid";
			
			public static final String C_NAME = "name";
			public static final String C_DESCRIPTION = "description";
			public static final String C_NUMBER = "number";
			public static final String C_CATEGORY = "category";
			public static final String C_EQCAT = "eqcat";
			public static final String C_CREATOR = "creator";
			public static final String C_STARTDATE = "startdate";
			public static final String C_DUEDATE = "duedate";
			public static final String C_COMPLETEDATE = "completedate";
			public static final String C_PRIORITY	  = "priority";
			public static final String C_STATUS		  = "status";


	}
	
	/**
	 * Screen ids sit in the 2000s and action ids in the 1000s, so one id passed to processAction
	 * can name either kind without clashing.
	 */
	public static final int T_HOME = 2001;
	public static final int V_JOBELEMENTS = 2002;	
	public static final int V_COMMENTS = 2003;
	public static final int V_INTERESTEDPARTIES = 2004;	
	public static final int V_FILES = 2005;
	public static final int  V_ORDER = 2006;
	
	public static final int A_DATE = 1098;
	/**
	 * A_FINISH makes SOActivity mark the record submitted and return home.
	 */
	public static final int A_FINISH = 1099;
	
	public static final int A_JOBELEMENTS = 1001;	
	public static final int A_COMMENTS = 1002;
	public static final int A_INTERESTEDPARTIES = 1003;
	public static final int A_FILES = 1004;		
	public static final int A_TIMEMANAGEMENT = 1005;
	public static final int A_ORDER = 1006;
	public static final int A_REASSIGN = 1007;
	public static final int A_DELETE = 1010;
		
}
