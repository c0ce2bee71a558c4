/*
 * Supplies the authority, base URI, table and column names for a project category table with name,
 * display order, active and font columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectCategory 
{

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.projectcategory";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "STD_PP_category";

		public static final String C_NAME = "name";
		/**
		 * C_EID resolves to the column background.
		 */
		public static final String C_EID = "background";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";
		public static final String C_FONT = "font";
	}
}
