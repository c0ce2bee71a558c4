package com.tormevel.flexlibrary.content.provider.upload.dse;

import android.net.Uri;

/**
 * Column constants for the uploaded DSE assessment record. Its answers, sections, photos and work
 * orders are kept in the sibling Push_DSE_ tables.
 */
public class Push_DSE_Assessment {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_dse_assessment'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_dse_assessment";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * C_DATE is stored as "end", the same value as Push_IA_Audit.C_COMPLETEDATE, and there is no
	 * start column here. C_COMPANY holds "company" and C_SUB holds "submitted". Use the constants
	 * and not names guessed from them.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_DSE_Assessment";
		/**
		 * Timestamp in milliseconds. 
		 */
		public static final String C_SUB = "submitted";		
		/**
		 * Completion Date
		 */
		public static final String C_DATE = "end";
		/**
		 * This is a DOUBLE that holds the Latitude position from the GPS Uplink 
		 * used to detect the location that this audit is uploaded from.
		 */
		public static final String C_LAT = "lat";
		/**
		 * This is a DOUBLE that holds the Longitude position from the GPS Uplink 
		 * used to detect the location that this audit is uploaded from.
		 */
		public static final String C_LON = "lon";
		/**
		 * This will hold the name of the auditor
		 */
		public static final String C_AUDITOR = "auditor";
		/**
		 * This will hold the name of the supervisor
		 */
		public static final String C_SUPERVISOR = "supervisor";
		/**
		 * This will hold the name of the employee taking the test
		 */
		public static final String C_EMPLOYEEID = "employeeid";
		/**
		 * Employee Job Title
		 */
		public static final String C_JOB_TITLE = "job_title";
		/**
		 * Workstation/Station/Rack Name
		 */
		public static final String C_WORKSTATION = "workstation";
		/**
		 * Hand used?
		 */
		public static final String C_HAND = "hand";
		/**
		 * Employee Signature ID?
		 */
		public static final String C_EMPLOYEE_SIGNATURE = "employee_signature";
		/**
		 * The Auditor's Signature ID
		 */
		public static final String C_AUDITOR_SIGNATURE = "auditor_signature";
		/**
		 * The assigned ID of the project that this inspection has been
		 * designed to complete.
		 */
		public static final String C_COMPANY = "company";
		/**
		 * Key Tasks
		 */
		public static final String C_KEYTASKS = "keytasks";
		/**
		 * Comments
		 */
		public static final String C_COMMENTS = "comments";
		/**
		 * What step did the user have to stop on?
		 */
		public static final String C_SAVE = "savestep";
	}
}
