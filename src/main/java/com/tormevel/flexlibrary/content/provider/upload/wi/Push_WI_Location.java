/*
 * Supplies the UP_WI_Location table name, four key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wi;

import android.net.Uri;

public class Push_WI_Location 
{
	public class Constants
	{
		public static final String TABLE = "UP_WI_Location";
		
		/**
		 * C_IID and C_LOCID hold the same strings as the like-named keys in Push_WI_Answer.
		 */
		public static final String C_IID = "iid";
		public static final String C_LOCID = "locid";
		public static final String C_INCLUDED = "included";
		public static final String C_DISPLAYORDER = "displayorder";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wi_location";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
