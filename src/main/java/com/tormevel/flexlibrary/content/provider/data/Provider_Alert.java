/*
 * Provides the authority, base URI, table and column names for an alert table whose rows carry
 * title, description, image, expiry and project columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_Alert
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.alerts";
	/**
	 * Uri.parse runs once at class load, and the resulting URI has the content scheme with the
	 * authority above as its authority part.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "COM_alert";

		public static final String C_TITLE = "title";
		public static final String C_DESCRIPTION = "description";
		public static final String C_IMAGE = "image";
		public static final String C_EXPIRY = "expiry";
		public static final String C_CATNAME = "catname";
		public static final String C_BACKGROUND = "background";
		public static final String C_ACTIVE = "active";
		public static final String C_PROJECTID = "projectid";
		
	}
}
