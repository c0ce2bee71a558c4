/*
 * Gives the authority, base URI, table and column names for a location category table, using the
 * same name, display order, background, active and font column strings as the project category
 * table but under its own table name.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectLocationCategory 
{
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.project_location_category";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_PP_location_category";

		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_BACKGROUND = "background";
		public static final String C_ACTIVE = "active";
		public static final String C_FONT = "font";
	}
}
