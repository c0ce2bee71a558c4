/*
 * Names the provider and columns for uploading error reports, where each row carries device, app,
 * user, project and stack-trace details. Unlike the employee upload classes, it defines no MIME
 * types, only the authority, the root URI and the column keys.
 */
package com.tormevel.flexlibrary.content.provider.upload;

import android.net.Uri;

public class Push_ErrorNotifier {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_error_notifier";

	// The URI Scheme used for all endpoints within this provider
	private static final String SCHEME = "content://";

	public static final Uri CONTENT_URI = Uri.parse(SCHEME + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "UP_ErrorNotifier";

		/**
		 * Column keys here are camelCase, such as "androidVersion", so they must be matched case
		 * for case.
		 */
		public static final String C_ANDROID_VERSION = "androidVersion";
		public static final String C_CUSTOMERCODE = "customerCode";
		public static final String C_PACKAGE_NAME = "packageName";
		public static final String C_PHONE_MODEL = "phoneModel";
		public static final String C_PRODUCT_NAME = "productName";
		public static final String C_STACKTRACE = "stacktrace";
		public static final String C_TIME = "time";
		public static final String C_VERSION_NAME = "versionName";
		public static final String C_ACTIVEUSER = "activeUser";
		public static final String C_ACTIVEPROJECT = "activeProject";
		public static final String C_CONNECT_VERSION = "connectVersion";
	}
}
