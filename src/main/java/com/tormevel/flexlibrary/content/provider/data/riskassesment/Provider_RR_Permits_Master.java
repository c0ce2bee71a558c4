package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.net.Uri;

/**
 * The authority ends in "RR_Permits_Master" while the table uses the "STD_" prefix. The two
 * strings are independent, and each must match its own use.
 */
public class Provider_RR_Permits_Master 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Permits_Master";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	/**
	 * Constants class that defines the SQL schema constants
	 */
	public class Constants
	{
		
		public static final String TABLE = "STD_RR_Permits_Master";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_BACKGROUND = "background";
		public static final String C_FONT = "font";
		public static final String C_DISPLAYORDER = "displayorder";		
		public static final String C_ACTIVE = "active";	
		
		

	}
}
