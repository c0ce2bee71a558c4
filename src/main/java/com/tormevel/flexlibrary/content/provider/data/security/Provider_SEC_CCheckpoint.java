/*
 * Holds the authority, root content Uri and the STD_SEC_checkpoint table and column names that
 * callers use to reach that table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.data.security;

import android.net.Uri;

public class Provider_SEC_CCheckpoint {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.sec_master_checkpoint";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_SEC_checkpoint";

		public static final String C_NAME = "name";
		public static final String C_CATNAME = "catname";
		public static final String C_ACTIVE = "active";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_BACKGROUND = "background";
		/**
		 * Stored as projectid, the same column string used by the other contracts' project
		 * constants.
		 */
		public static final String C_PROJECT = "projectid";
		public static final String C_CATEGORY = "category";
		public static final String C_FONT = "font";

	}

}
