/*
 * Supplies the UP_WO_signature table name, five key strings and the content URI.
 */
package com.tormevel.flexlibrary.content.provider.upload.wo;

import android.net.Uri;

public class Push_WO_Signature 
{
	public class Constants
	{
		public static final String TABLE = "UP_WO_signature";
		
		public static final String C_LWOID = "lwoid";
		public static final String C_SIGNATURE = "signature";
		public static final String C_TIME = "time";
		public static final String C_TYPE = "type";
		public static final String C_WOID = "woid";
	}
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_wo_signature";
	/**
	 * ContentResolver routes calls on this URI by its authority part,
	 * com.tormevel.flexconnector.up_wo_signature.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
}
