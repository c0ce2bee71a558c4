/*
 * Supplies the UP_WO_photo table name, eleven key strings and the content URI. All are static and
 * are read without creating an instance.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_Photo 
{
	public class Constants
	{
		public static final String TABLE = "UP_WO_photo";
		
		public static final String C_LWOID = "lwoid";
		public static final String C_DATE = "date";
		public static final String C_FILENAME = "filename";
		public static final String C_FILETYPE = "filetype";
		public static final String C_COMPANY = "company";
		public static final String C_THUMBNAIL = "thumbnail";
		public static final String C_WOID = "woid";
		public static final String C_FILEDATA = "filedata";
		public static final String C_EMPLOYEE = "employee";
		public static final String C_FILEID = "fileid";
		/**
		 * "mediaType" is the only mixed-case value in this class, and Java string comparison is
		 * case-sensitive, so a lowercase "mediatype" would not equal it.
		 */
		public static final String C_MEDIATYPE = "mediaType";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_photo";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
