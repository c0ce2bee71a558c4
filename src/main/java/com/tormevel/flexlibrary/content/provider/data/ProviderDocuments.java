/*
 * Defines the content authority, base URI, table and column names for a table of document records,
 * as constants that queries and inserts refer to.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class ProviderDocuments 
{
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.DOC_files";
	/**
	 * Parsed once at class load from the content scheme plus the authority, so editing the
	 * authority changes this URI too.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "DOC_files";

		public static final String C_CATID = "catid";
		public static final String C_TITLE = "title";
		public static final String C_DESCRIPTION = "description";
		public static final String C_FILENAME = "filename";
		public static final String C_DATAFILE = "datafile";
		public static final String C_ACTIVE = "active";
		public static final String C_EMPID = "employeeid";
		public static final String C_VERSION = "version";
		public static final String C_LASTUPDATE = "lastupdate";
		
	}
}
