/*
 * Declares the authority, base URI, table and column names for a folder table, including parent,
 * read and write columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class ProviderFolders
{
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.DOC_folders";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		/**
		 * These strings are compile-time constants, so each class using them gets its own copy
		 * when it compiles and must be rebuilt after a value changes.
		 */
		public static final String TABLE = "DOC_folders";

		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_PARENT = "parent";
		public static final String C_ACTIVE = "active";
		public static final String C_READ = "read";
		public static final String C_WRITE = "write";
		public static final String C_ICON = "icon";
		
	}

}
