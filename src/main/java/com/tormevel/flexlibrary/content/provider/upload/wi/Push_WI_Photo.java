/*
 * Supplies the UP_WI_photo table name, four key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wi;

import android.net.Uri;

public class Push_WI_Photo 
{
	public class Constants
	{
		public static final String TABLE = "UP_WI_photo";
		
		public static final String C_IID = "iid";
		public static final String C_DATA = "data";
		public static final String C_THUMB = "thumb";
		public static final String C_FILETYPE = "filetype";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wi_photo";
	/**
	 * Uri.parse runs in the static initializer, so a single Uri object is created once and shared
	 * by every reader.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
