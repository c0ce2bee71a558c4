/*
 * Holds the authority, root content Uri and the STD_STK_quicklist table with its four column names
 * for content-provider access.
 */
package com.tormevel.flexlibrary.content.provider.data.stock;

import android.net.Uri;

public class Provider_STK_quicklist {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.STK_quicklist";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_STK_quicklist";


		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";
		/**
		 * The value projectid matches the project column strings in the other contracts here.
		 */
		public static final String C_PROJECT_ID = "projectid";
		public static final String C_NAME = "name";

	}
}
