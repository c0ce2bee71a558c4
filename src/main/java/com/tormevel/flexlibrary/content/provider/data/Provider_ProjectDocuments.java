/*
 * Declares the authority, base URI, MIME types, table and column names for a project document
 * table with project, parent, directory, file name and active columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_ProjectDocuments 
{
	/**
	 * Directory and item MIME types, for many-row and single-row results.
	 */
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.projectdoc";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.projectdoc";


	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.projectdoc";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "DATA_PP_docs";


		public static final String C_PROJECTID = "projectid";
		public static final String C_PARENT = "parent";		
		public static final String C_DIRECTORY = "directory";
		/**
		 * C_NAME resolves to the column filename, not name.
		 */
		public static final String C_NAME = "filename";
		public static final String C_ACTIVE = "active";
		
	}
}
