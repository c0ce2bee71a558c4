package com.tormevel.flexlibrary.content.provider.upload.audit;

import android.net.Uri;

/**
 * Column constants for work orders raised from an inspection. Every value matches Push_DSE_wo, so
 * the two tables have the same column names.
 */
public class Push_IA_Audit_wo {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_ia_audit_wo'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_audit_wo";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * Stored column names must match these values character for character. C_SUBMITTED, for
	 * example, holds "suibmitted", so use the constants and not typed names.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_IA_Audit_wo";
		/**
		 * The sourceid is the autoincrement table ID in the p_Audit table
		 * that links to this work order. 
		 */
		public static final String C_SOURCEID = "sourceid";
		/**
		 * The object specific ID of the questionid.
		 */
		public static final String C_QUESTIONID = "questionid";
		/**
		 * the name / title of the work order
		 */
		public static final String C_NAME = "name";
		/**
		 * The description of the work order
		 */
		public static final String C_DESCRIPTION = "description";
		/**
		 * The ID of the company that owns this work order
		 */
		public static final String C_COMPANYID = "companyid";	
		/**
		 * Indicates if this work order has been submitted yet
		 */
		public static final String C_SUBMITTED = "suibmitted";
		/**
		 * The Creator ID
		 */
		public static final String C_CREATOR = "creator";
		/**
		 * The Status ID
		 */
		public static final String C_STATUS = "status";
		/**
		 * The startdate ID
		 */
		public static final String C_STARTDATE = "startdate";
		/**
		 * The owner ID
		 */
		public static final String C_OWNER = "owner";
		/**
		 * The priority ID
		 */
		public static final String C_PRIORITY = "priority";
		/**
		 * The Category ID
		 */
		public static final String C_CAT = "category";
	}
}
