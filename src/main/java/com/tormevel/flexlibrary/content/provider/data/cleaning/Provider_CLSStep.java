/*
 * Names the authority, the content URI built from it, and the table and column keys for
 * STD_CLS_stepup rows; the authority and table both end in stepup.
 */
package com.tormevel.flexlibrary.content.provider.data.cleaning;

import android.net.Uri;

public class Provider_CLSStep {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.cls_stepup";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_CLS_stepup";
		
		// Define model variables.
		public static final String C_NAME = "name";
		public static final String C_CATEGORY = "category";
		/**
		 * The stored key is "_do", with a leading underscore.
		 */
		public static final String C_DISPLAYORDER = "_do";
		public static final String C_PID = "projectid";
		public static final String C_ACTIVE = "active";
	}
}
