/*
 * Names the sync-items table, its columns and the content URI of its provider, as shared
 * constants.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_syncmaster {
	
	public class Constants {
		/**
		 * The table string differs from the class name, so refer to it through TABLE.
		 */
		public static final String TABLE = "syncitems";
		
		public static final String C_NAME = "name";
		public static final String C_DISPLAYNAME = "displayname";
		public static final String C_SEARCHNAME = "searchname";
		/**
		 * The direction column is stored under the short name "dir". The constant name and the
		 * stored name differ here, so use C_DIRECTION.
		 */
		public static final String C_DIRECTION = "dir";
		public static final String C_FREQUENCY = "frequency";
		public static final String C_LASTSYNC = "lastsync";
		public static final String C_NEXTSYNC = "nextsync";
		public static final String C_RESET = "reset";
		public static final String C_HELPER = "helper";
		public static final String C_APICALL = "api";
		public static final String C_ACTIVE = "active";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.syncmaster";
	/**
	 * This URI is built from the authority with no path.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_syncmaster() {
	}
}
