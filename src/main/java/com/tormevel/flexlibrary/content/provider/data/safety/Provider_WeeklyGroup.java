/*
 * Supplies the authority, root content Uri and table and column names for one provider table;
 * unlike some sibling contracts, it defines no MIME types.
 */
package com.tormevel.flexlibrary.content.provider.data.safety;

import android.net.Uri;

public class Provider_WeeklyGroup {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.weeklygroup";

	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);

	public class Constants {

		public static final String TABLE = "STD_SI_weeklygroup";

		public static final String C_NAME = "name";
		public static final String C_DISPLAYORDER = "displayorder";
		public static final String C_ACTIVE = "active";

	}
}
