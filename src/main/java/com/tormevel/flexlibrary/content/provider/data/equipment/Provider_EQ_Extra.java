/*
 * Declares the content provider authority and URI for name/value rows, together with the table
 * name and its name, value, display-order and equipment-id column names.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_EQ_Extra {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.eq_extra";
	/**
	 * The URI is the content scheme plus the authority, with no path.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "DATA_EQ_extra";
		public static final String C_NAME = "name";
		public static final String C_VALUE = "value";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_EQID = "eqid";
	}
}
