/*
 * Holds the authority, root content Uri and the STD_STK_items table with its fourteen column
 * names, for callers that reach that table through a content provider.
 */
package com.tormevel.flexlibrary.content.provider.data.stock;

import android.net.Uri;

public class Provider_StockItems {
	/**
	 * The authority segment is stockitem, in the singular, while the class and table names are
	 * plural; use the string as written.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.stockitem";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "STD_STK_items";

		public static final String C_NAME = "name";
		public static final String C_PARTNO = "partno";
		public static final String C_LOCATION = "location";
		public static final String C_UNITPRICE = "unitprice";
		public static final String C_NOTES = "notes";
		public static final String C_BARCODE = "barcode";
		public static final String C_PHOTO = "photo";
		public static final String C_EQCATS = "eqcats";
		/**
		 * C_GID maps to groupid and C_LEAD to leadtime, so these constant names differ from their
		 * columns.
		 */
		public static final String C_GID = "groupid";
		public static final String C_RESTOCK = "restock";
		public static final String C_SUPPLIER = "supplier";
		public static final String C_LEAD = "leadtime";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";

	}
}
