package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.net.Uri;

/**
 * Same name, description, background, font, displayorder and active columns as the category and
 * permits master tables, so these columns can be read by the same names.
 */
public class Provider_RR_afectedParties_Master 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_AffectedParties_Master";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		
		public static final String TABLE = "STD_RR_AfectedParies_Master";
		public static final String C_NAME = "name";
		public static final String C_DESCRIPTION = "description";
		public static final String C_BACKGROUND = "background";
		public static final String C_FONT = "font";
		public static final String C_DISPLAYORDER = "displayorder";		
		public static final String C_ACTIVE = "active";	
		
	}
}
