/*
 * Names the data-control table and its date, app and send or received columns, plus the content
 * URI of its provider, as shared constants.
 */
package com.tormevel.flexlibrary.content.provider.util;

import android.net.Uri;

public class Provider_DataControl {
	
	/**
	 * Each send and received pair is split into a Wi-Fi column and a plain column.
	 */
	public class Constants {
		public static final String TABLE = "DATA_CONTROL";
		
		public static final String C_DATE = "date";
		public static final String C_APP = "app";
		public static final String C_SENDWIFI = "send_WIFI";
		public static final String C_SEND = "send";
		public static final String C_RECEIVEDWIFI = "recived_WIFI";
		public static final String C_RECEIVED = "recived";
	}

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.datacontrol";
	/**
	 * The URI is the scheme plus the authority, with no path segment.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public Provider_DataControl() {
	}
}
