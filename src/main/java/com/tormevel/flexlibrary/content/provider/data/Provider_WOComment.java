/*
 * Holds the authority, base URI, MIME types, table and column names for a comment table with
 * poster, woid, date, comment, active and company columns.
 */
package com.tormevel.flexlibrary.content.provider.data;

import android.net.Uri;

public class Provider_WOComment
{
	public static final String MULTIPLE_RECORDS_MIME_TYPE = "vnd.android.cursor.dir/vnd.com.cga.flexconnector.wocomment";
	public static final String SINGLE_RECORD_MIME_TYPE = "vnd.android.cursor.item/vnd.com.cga.flexconnector.wocomment";

	
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.wocomment";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{
	/**
	 * These fields are indented one level less than in the other files but still belong to the
	 * inner Constants class.
	 */
	public static final String TABLE = "DATA_WO_comment";
	
	
	public static final String C_POSTER = "poster";
	public static final String C_WOID = "woid";
	public static final String C_DATE = "date";
	public static final String C_COMMENT = "comment";
	public static final String C_ACTIVE = "active";
	public static final String C_COMPANY = "company";
	}
	
}
