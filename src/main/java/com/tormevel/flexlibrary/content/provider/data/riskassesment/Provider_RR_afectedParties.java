package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.net.Uri;

/**
 * The authority and the table string are spelled differently ("RR_AffectedParties" and
 * "DATA_RR_AfectedParies"). Each must be used exactly as written.
 */
public class Provider_RR_afectedParties 
{
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_AffectedParties";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants
	{
		
		public static final String TABLE = "DATA_RR_AfectedParies";
		public static final String C_RRID = "rrid";
		public static final String C_MASTERID = "masterid";
		public static final String C_ACTIVE = "active";
		
	}
}
