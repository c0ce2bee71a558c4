/*
 * Names the help-overlay table, its screen, company, employee and date columns, and the URI of the
 * provider that serves it.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_HelpOverlay {
	
	public class Constants {
		public static final String TABLE = "SYS_overlay";
		
		public static final String C_SCREEN = "screen";
		public static final String C_COMPANY = "company";
		public static final String C_EMPLOYEE = "employee";
		public static final String C_DATE = "date";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.help_overlay";
	/**
	 * The authority alone forms this URI, so it addresses the provider root.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_HelpOverlay() {
	}
}
