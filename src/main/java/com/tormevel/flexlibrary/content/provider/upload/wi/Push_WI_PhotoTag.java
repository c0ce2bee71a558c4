/*
 * Supplies the UP_WI_phototag table name, three key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wi;

import android.net.Uri;

public class Push_WI_PhotoTag 
{
	public class Constants
	{
		public static final String TABLE = "UP_WI_phototag";
		
		/**
		 * The values "pid" and "qid" differ from the constant names C_PHOTO and C_QUESTION.
		 */
		public static final String C_PHOTO = "pid";
		public static final String C_QUESTION = "qid";
		public static final String C_IID = "iid";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wi_phototag";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
