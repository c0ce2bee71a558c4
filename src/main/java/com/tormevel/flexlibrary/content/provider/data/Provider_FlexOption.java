/*
 * Gives the authority, base URI, table name and a name and value column pair for an options table.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_FlexOption
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.flex_options";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);


	public class Constants
	{
		public static final String TABLE = "STD_SYS_option";

		public static final String C_NAME = "name";
		public static final String C_VALUE = "value";

	}

}
