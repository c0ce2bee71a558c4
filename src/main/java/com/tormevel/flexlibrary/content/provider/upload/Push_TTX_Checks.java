package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

/**
 * Column and authority constants for the checks upload table, shared by whatever code reads or
 * writes it through the content provider.
 */
public class Push_TTX_Checks {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_ttx_checks'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ttx_checks";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static, so it can hold only compile-time constants such as these
	 * Strings.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_TTX_checks";
		/**
		 * Primary Key in VARCHAR format
		 * String type
		 */
		public static final String C_CHECKID = "checid";
		/**
		 * Server identifier.  Used after data has been pulled
		 * from the server.  Will be null for new content. 
		 */
		public static final String C_SERVERID = "serverid";
		/**
		 * Foreign key that links this row to a LIB_CHECKPOINT row 
		 */
		public static final String C_LCID = "lcid";
		/**
		 * Result of the check
		 */
		public static final String C_RESULT = "result";
	}
}
