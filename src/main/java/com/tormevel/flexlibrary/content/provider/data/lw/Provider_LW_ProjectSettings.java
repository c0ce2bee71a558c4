package com.tormevel.flexlibrary.content.provider.data.lw;

import android.net.Uri;

/**
 * LW Project Settings Table
 */

public class Provider_LW_ProjectSettings 
{	
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.LW_ProjectSettings";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	/**
	 * Constants class that defines the SQL schema constants
	 */
	public class Constants
	{	
		/**
		 * Table and column names for this provider. As compile-time constants they are copied into
		 * every caller, so changing a value means rebuilding those callers.
		 */
		public static final String TABLE = "LW_ProjectSettings";
		public static final String C_PROJECTID = "projectid";
		public static final String C_INTERVAL = "interval";
		public static final String C_WARNING = "warning";
		public static final String C_DISTANCE = "distance";
	}
}
