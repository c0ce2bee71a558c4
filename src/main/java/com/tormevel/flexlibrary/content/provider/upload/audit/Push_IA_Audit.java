package com.tormevel.flexlibrary.content.provider.upload.audit;

import android.net.Uri;

/**
 * Column constants for the uploaded inspection record itself. Answers, sections, photos and work
 * orders sit in their own tables under separate authorities.
 */
public class Push_IA_Audit {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_ia_audit'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_audit";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * Several values do not match their constant names. C_COMPLETEDATE is "end", C_STARTDATE is
	 * "start", C_SUB is "submitted", C_SAVE is "savestep" and C_COMPANY is "company". Code must
	 * use the constants and not names guessed from them.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_IA_audit";
		/**
		 * Whether this audit has been submitted
		 */
		public static final String C_SUB = "submitted";		
		/**
		 * Completion date of the audit
		 */
		public static final String C_COMPLETEDATE = "end";
		/**
		 * Start date of the audit
		 */
		public static final String C_STARTDATE = "start";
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
		 * This will hold the name of the project
		 */
		public static final String C_COMPANY = "company";
		/**
		 * This is a hex image of the senior signature box
		 */
		public static final String C_SIGNATURE = "signature";
		/**
		 * The id of the inspection type in IA_Lib_Audit
		 */
		public static final String C_TYPEID = "typeid";
		/**
		 * The assigned ID of the project that this inspection has been
		 * designed to complete.
		 */
		public static final String C_PID = "projectid";	
		/**
		 * General comment section of the inspection.
		 */
		public static final String C_COMMENTS = "comments";
		/**
		 * The objective of the audit.
		 */
		public static final String C_OBJECTIVE = "objective";
		/**
		 * What step did the user have to stop on?
		 */
		public static final String C_SAVE = "savestep";
	}
}
