package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.net.Uri;

public class Provider_RiskCoding 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.rr_coding";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		
		public static final String TABLE = "STD_RR_coding";
		public static final String C_NAME = "name";
		public static final String C_START = "start";
		public static final String C_END = "end";
		public static final String C_BACKGROUND = "background";
		public static final String C_FONT = "font";
		public static final String C_ACTIVE = "active";	
		
	}
}
