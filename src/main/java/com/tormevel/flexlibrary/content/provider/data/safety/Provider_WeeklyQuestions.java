/*
 * Holds the authority, root content Uri and the STD_SI_weeklyquestion table and column names for
 * content-provider access; no MIME types are defined here.
 */
package com.tormevel.flexlibrary.content.provider.data.safety;

import android.net.Uri;

public class Provider_WeeklyQuestions {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.si_weekly_question";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_SI_weeklyquestion";

		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";

	}
}
