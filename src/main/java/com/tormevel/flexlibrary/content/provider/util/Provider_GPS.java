/*
 * Names the GPS table, its lat and lon columns, and the content URI of the provider that serves
 * them.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_GPS {
	
	public class Constants {
		public static final String TABLE = "SYS_gps";
		
		public static final String C_LAT = "lat";
		public static final String C_LON = "lon";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.flex_gps";
	/**
	 * The URI is the scheme plus the authority, with no path.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_GPS() {
	}
}
