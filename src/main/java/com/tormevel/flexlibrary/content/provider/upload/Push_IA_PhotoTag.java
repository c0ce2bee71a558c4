/*
 * Holds the authority, root URI and column keys for uploading photo-tag rows. Each row links three
 * keys: "aid", "pid" and "qid".
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_IA_PhotoTag {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_phototag";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_IA_phototag";

		public static final String C_AID = "aid";
		/**
		 * C_PHOTO is stored under "pid", not "photo".
		 */
		public static final String C_PHOTO = "pid";
		public static final String C_QUESTION = "qid";

	}
}
