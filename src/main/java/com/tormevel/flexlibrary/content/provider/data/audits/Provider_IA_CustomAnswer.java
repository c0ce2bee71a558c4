/*
 * Names the authority, the content URI built from it, and the table and column keys for
 * DATA_IA_CustomAnswer rows, which hold qid, name, displayorder and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

public class Provider_IA_CustomAnswer {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.IA_CustomAnswer";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "DATA_IA_CustomAnswer";
		
		// Define Columns.
		public static final String C_QID = "qid";
		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";
	}
}
