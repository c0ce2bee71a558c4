package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

/**
 * Section table for audits. A section is a series of questions - think of it like a chapter.
 *
 */
public class Provider_IASection {

	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ia_section";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	public class Constants {
		public static final String TABLE = "STD_IA_section";
		
		// Define model variables.
		public static final String C_TYPE = "typeid";
		public static final String C_NAME = "name";
		public static final String C_MAN = "man";
		public static final String C_DEFAULT_ON = "defaultOn";
		/**
		 * Display order column "do", shared with the IA and DSE question tables.
		 */
		public static final String C_DISPLAYORDER = "do";
		public static final String C_ACTIVE = "active";
	}
}
