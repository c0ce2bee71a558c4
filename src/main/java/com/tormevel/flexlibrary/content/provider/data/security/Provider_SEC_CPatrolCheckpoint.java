/*
 * Holds the authority, root content Uri and the STD_SEC_patrolcp table with its five column names
 * for content-provider access.
 */
package com.tormevel.flexlibrary.content.provider.data.security;

import android.net.Uri;

public class Provider_SEC_CPatrolCheckpoint {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.sec_master_patrolcp";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_SEC_patrolcp";

		public static final String C_PATROLID = "patrolid";
		public static final String C_CPID = "cpid";
		public static final String C_ACTIVE = "active";
		public static final String C_DISPLAYORDER = "displayorder";
		/**
		 * The column string is a plain name; this class sets no type or format for time values.
		 */
		public static final String C_TIME = "time";

	}

}
