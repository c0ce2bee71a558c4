/*
 * Holds the authority, root content Uri and the STD_STK_stocksupplier table with its three column
 * names, subid, itemid and active, for content-provider access.
 */
package com.tormevel.flexlibrary.content.provider.data.stock;

import android.net.Uri;

public class Provider_STK_stocksupplier {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.STK_stocksupplier";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_STK_stocksupplier";

		public static final String C_SUB_ID = "subid";
		public static final String C_ITEMID = "itemid";
		public static final String C_ACTIVE = "active";

	}
}
