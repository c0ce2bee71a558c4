/*
 * Holds the authority, root content Uri and the STD_STK_quickitems table with its four column
 * names for content-provider access.
 */
package com.tormevel.flexlibrary.content.provider.data.stock;

import android.net.Uri;

public class Provider_STK_quickitems {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.STK_quickitems";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_STK_quickitems";

		/**
		 * listid and productid are plain column strings; this class enforces no link to other
		 * tables.
		 */
		public static final String C_LIST_ID = "listid";
		public static final String C_PRODUCT_ID = "productid";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";

	}
}
