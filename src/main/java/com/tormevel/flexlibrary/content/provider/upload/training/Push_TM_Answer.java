/*
 * Supplies the UP_TM_appanswer table name, four key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.training;

import android.net.Uri;

public class Push_TM_Answer
{
	public class Constants
	{
		public static final String TABLE = "UP_TM_appanswer";
		
		public static final String C_LIID = "liid";
		public static final String C_TYPE = "type";
		public static final String C_ANSWER = "answer";
		public static final String C_STATUS = "status";
	}
	/**
	 * The authority is its own literal and is not derived from TABLE, so renaming the table leaves
	 * the URI unchanged.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_tm_app_answer";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
