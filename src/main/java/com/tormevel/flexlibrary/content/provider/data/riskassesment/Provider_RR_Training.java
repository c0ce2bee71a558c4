package com.tormevel.flexlibrary.content.provider.data.riskassesment;

import android.net.Uri;

/**
 * Same rrid, masterid and active columns as the permits, supervisor and affected-party tables;
 * only the authority and table differ.
 */
public class Provider_RR_Training 
{	
	/**
	 * The name of the content provider authority for this provider
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.RR_Training";

	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants
	{		
		public static final String TABLE = "DATA_RR_Training";
		public static final String C_RRID = "rrid";
		public static final String C_MASTERID = "masterid";
		public static final String C_ACTIVE = "active";
	}

}
