package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.net.Uri;

public class Provider_RiskLevels 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.rr_levels";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		
		public static final String TABLE = "STD_RR_levels";
		
		public static final String C_TYPE = "type";
		
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_VALUE = "value";		
		public static final String C_ACTIVE = "active";	
		
	}
}
