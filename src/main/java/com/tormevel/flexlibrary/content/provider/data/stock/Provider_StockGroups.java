/*
 * Holds the authority, root content Uri and the STD_STK_Groups table with its five column names;
 * the authority segment stockgroups is lower case, while the table name is not.
 */
package com.tormevel.flexlibrary.content.provider.data.stock;

import android.net.Uri;

public class Provider_StockGroups {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.stockgroups";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "STD_STK_Groups";

		public static final String C_NAME = "name";
		public static final String C_PARTNO = "partno";
		public static final String C_DESCRIPTION = "description";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";

	}
}
