/*
 * Fixes the provider authority and root content URI for the UP_SBO_photo table and lists its four
 * column names in Constants.
 */
package com.tormevel.flexlibrary.content.provider.upload.sbo;

import android.net.Uri;

public class Push_SBO_Photo {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sbo_photo";

	public static final Uri CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_SBO_photo";

		public static final String C_DATA = "data";

		/**
		 * C_AID uses the column name aid, as the answer, phototag and section tables do.
		 */
		public static final String C_AID = "aid";
		public static final String C_THUMB = "thumb";
		public static final String C_FILETYPE = "filetype";

	}
}
