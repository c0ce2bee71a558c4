/*
 * Fixes the provider authority and root content URI for the UP_RiskItem table and lists its column
 * names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.riskassesment;

import android.net.Uri;

public class Push_RiskItem {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_RiskItem";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_RiskItem";
		public static final String C_DETAILS = "details";

		public static final String C_SUBMITTED = "submitted";
		public static final String C_LRISKID = "lriskid";
		public static final String C_RISKITEMID = "riskitemid";

		/**
		 * Here C_RISKID is stored as riskid, unlike the rrid used by the same constant name in
		 * several other risk tables.
		 */
		public static final String C_RISKID = "riskid";
		public static final String C_TYPE = "type";

	}
}
