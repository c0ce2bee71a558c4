/*
 * Names the authority, the content URI derived from it, and the table and column keys for
 * STD_CLS_project rows, which hold a projectid plus simple and enabled columns.
 */
package com.tormevel.flexlibrary.content.provider.data.cleaning;

import android.net.Uri;

public class Provider_CLSProject {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.cls_project";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_CLS_project";
		
		// Define model variables.
		public static final String C_PROJECTID = "projectid";
		public static final String C_SIMPLE = "simple";
		public static final String C_ENABLED = "enabled";
	}
}
