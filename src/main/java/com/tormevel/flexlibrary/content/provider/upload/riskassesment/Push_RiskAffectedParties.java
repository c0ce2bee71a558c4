/*
 * Fixes the provider authority and content URI for the UP_RR_afectedParties table and lists its
 * four column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_RiskAffectedParties {

	/**
	 * A resolver reaches this table's provider only through this exact authority string.
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_afectedParties";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_RR_afectedParties";
		public static final String C_RISKID = "rrid";
		public static final String C_MASTERID = "masterid";
		public static final String C_SUBMITTED = "submitted";
		public static final String C_LRISKID = "lriskid";
	}
}
