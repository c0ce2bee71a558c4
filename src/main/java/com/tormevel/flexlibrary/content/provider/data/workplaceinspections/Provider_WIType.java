/*
 * Collects the authority, root URI and column keys for a provider serving a types table, with no
 * behaviour of its own. CONTENT_URI joins the private scheme to the authority, and Constants
 * supplies the strings used in projections, selections or ContentValues.
 */
package com.tormevel.flexlibrary.content.provider.data.workplaceinspections;

import android.net.Uri;

public class Provider_WIType {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.wi_type";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "STD_WI_types";

		public static final String C_EX_WARN = "ex_warn";
		public static final String C_NAME = "name";
		public static final String C_ACTIVE = "active";
		public static final String C_PROJECT = "projectid";
		public static final String C_SUBMIT_UNFINISHED = "submitUnfinished";
		public static final String C_ENABLE_SIGNATURE = "enableSignature";
		public static final String C_FONT = "font";
		public static final String C_BACKGROUND = "background";
		/**
		 * The column key is the two-letter "do", not "displayorder"; retyping the longer word
		 * would name a different column.
		 */
		public static final String C_DISPLAYORDER = "do";
	}
}
