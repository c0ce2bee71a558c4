/*
 * Supplies the authority, base URI, table and column names for a table of saved document entries.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class ProviderDocumentsSaved 
{
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.DOC_files_saved";
	/**
	 * This authority differs from the one for the document table, so requests for the two tables
	 * go through separate URIs.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		public static final String TABLE = "DOC_files_saved";

		public static final String C_DOCID = "doclibdocumentId";
		public static final String C_VERSION = "version";
		public static final String C_FILENAME = "filename";
		public static final String C_URLFILE = "urlfile";
		public static final String C_EMPID = "employeeid";
	}
}
