/*
 * Gives the authority, base URI, table and column names for a file table with woid, file, active,
 * image, filedata and filedata_thumb columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_WOFiles
{
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.wofiles";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
		public static final String TABLE = "DATA_WO_files";

		public static final String C_WOID = "woid";
		public static final String C_FILE = "file";
		public static final String C_ACTIVE = "active";
		public static final String C_IMAGE = "image";
		public static final String C_FILEDATA = "filedata";
		/**
		 * C_FILETHUMB resolves to filedata_thumb, a column separate from filedata.
		 */
		public static final String C_FILETHUMB = "filedata_thumb";
		
	}

}
