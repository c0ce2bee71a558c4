/*
 * Holds the authority, root Uri and table and column names for the DATA_SBO_CustomAnswer table.
 */
package com.tormevel.flexlibrary.content.provider.data.sbo;

import android.net.Uri;

public class Provider_SBO_CustomAnswer {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.SBO_CustomAnswer";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "DATA_SBO_CustomAnswer";

		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_NAME = "name";
		/**
		 * Only the string value reaches a query; the constant name can change freely, but the
		 * value must keep matching the stored column.
		 */
		public static final String C_QID = "qid";
		public static final String C_ACTIVE = "active";


	}
}
