/*
 * Names the data-usage table and the content URI of its provider. The columns keep a date next to
 * separate day, month and year fields, a total, and send and received counts split into Wi-Fi and
 * plain.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_DataUsage {
	
	/**
	 * Several column strings match the ones in Provider_DataControl, so the same names are used in
	 * both tables.
	 */
	public class Constants {
		public static final String TABLE = "DATA_USAGE";
		
		public static final String C_DATE = "date";
		public static final String C_DAY = "day";
		public static final String C_MONTH = "month";
		public static final String C_YEAR = "year";
		public static final String C_TOTAL = "total";
		public static final String C_SENDWIFI = "send_WIFI";
		public static final String C_SEND = "send";
		public static final String C_RECEIVEDWIFI = "recived_WIFI";
		public static final String C_RECEIVED = "recived";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.datausage";
	/**
	 * This URI has no path and refers to the provider root.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_DataUsage() {
	}
}
