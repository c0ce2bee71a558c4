/*
 * Fixes the provider authority and content URI for the UP_RR_supervisor table and lists its column
 * names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_RiskAccounability {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_rr_supervisor";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_RR_supervisor";
		/**
		 * Code reading this table must use rrid, the value of C_RISKID, as the column name.
		 */
		public static final String C_RISKID = "rrid";
		public static final String C_MASTERID = "masterid";
		public static final String C_SUBMITTED = "submitted";
		public static final String C_LRISKID = "lriskid";
	}
}
