/*
 * Names the provider authority, its content URI, and the table and two column names for one table,
 * all as static constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.lw;

import android.net.Uri;

public class Push_LW_ALARM {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_lw_alarm";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_LW_ALARM";
		public static final String C_TRIGGER_TIME = "trigger_time";
		public static final String C_RECORDID = "recordid";
	}
}
