/*
 * Holds the authority, root content Uri and the DATA_STK_levels table with its six column names
 * for content-provider access.
 */
package com.tormevel.flexlibrary.content.provider.data.stock;

import android.net.Uri;

public class Provider_StockLevels {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.stocklevels";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "DATA_STK_levels";

		public static final String C_PROJECTID = "projectid";
		public static final String C_ITEMID = "itemid";
		/**
		 * C_USED and C_CURRENT map to usedlevels and currentlevels, not to their shorter constant
		 * names.
		 */
		public static final String C_USED = "usedlevels";
		public static final String C_RESTOCK = "restock";
		public static final String C_CURRENT = "currentlevels";
		public static final String C_ACTIVE = "active";

	}
}
