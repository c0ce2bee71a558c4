/*
 * Defines the authority, root content URI and column keys for a questions table provider.
 * Everything here is a constant; CONTENT_URI is derived from the scheme and authority when the
 * class loads.
 */
package com.tormevel.flexlibrary.content.provider.data.workplaceinspections;

import android.net.Uri;

public class Provider_WI_Questions {

	/**
	 * A ContentResolver sends requests to whichever provider registered this exact authority, so
	 * changing it here alone breaks the link to that provider.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.WI_Questions";
	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {

		/**
		 * The table name is kept separately from the authority, so either can change without the
		 * other.
		 */
		public static final String TABLE = "STD_WI_Questions";

		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_LOCCAT = "loccat";
		public static final String C_LEVEL = "level";
		public static final String C_NAME = "name";
		public static final String C_PN = "pn";
		public static final String C_ACTIVE = "active";
		public static final String C_TYPE = "typeid";
	}
}
