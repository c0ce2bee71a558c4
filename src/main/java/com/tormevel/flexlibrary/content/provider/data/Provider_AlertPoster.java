/*
 * Holds the authority, base URI, table name and two column names, data and active, for a poster
 * table.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_AlertPoster
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.alertposter";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "COM_poster";

		public static final String C_DATA = "data";
		public static final String C_ACTIVE = "active";
	}
}
