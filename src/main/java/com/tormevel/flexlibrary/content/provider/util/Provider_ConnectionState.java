/*
 * Holds the literals for the connection-state table: its table name, its column names, and the
 * content URI of the provider that serves it. Callers use these constants instead of repeating
 * string literals when they query or update that provider. The class has no behaviour and keeps no
 * state.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_ConnectionState {
	
	/**
	 * Every field is a compile-time constant, so the fields can be reached as
	 * Provider_ConnectionState.Constants.C_… even though this is a non-static inner class. Column
	 * names are lowercase or camelCase strings and must match the provider's schema exactly.
	 */
	public class Constants {
		public static final String TABLE = "SESS_connectionState";
		
		public static final String C_CID = "customerid";
		public static final String C_BASEURL = "baseURL";
		public static final String C_INITURL = "initURL";
		public static final String C_PID = "projectid";
		public static final String C_ERROR = "errorMsg";
		public static final String C_CNAME = "customername";
		public static final String C_CNAMESHORT = "customername_short";
		public static final String C_PTEXT = "projectText";
		public static final String C_PTEXTMULTI = "projectTextMulti";
		public static final String C_CONNECTION = "connectionCode";
		public static final String C_DEVICEID = "deviceId";
		public static final String C_ENCRYPTION = "encryptionKey";
		public static final String C_EMPLOYEEID = "employeeId";
		public static final String C_PESONAL = "personal";
		public static final String C_WOLABEL = "wolabel";
		public static final String C_PIN = "passcode";
		public static final String C_SETUP = "setup";
		public static final String C_OVERLAY = "overlay";
		public static final String C_CLOGO = "logo";
		public static final String C_COLOR_DARK = "color_dark";
		public static final String C_COLOR_LIGHT = "color_light";
		public static final String C_COLOR_LIGHT_FADE = "color_light_fade";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.connectionState";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_ConnectionState() {
	}
}
