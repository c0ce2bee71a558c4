package com.tormevel.flexlibrary.content.provider.data.dse;

import android.net.Uri;

/**
 * Section table for audits. A section is a series of questions - think of it like a chapter.
 *
 */
public class Provider_DSESection {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.dse_section";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
	
	/**
	 * Same columns as Provider_IASection, except that this table has no C_TYPE and no
	 * C_DEFAULT_ON.
	 */
	public class Constants {
		public static final String TABLE = "STD_DSE_section";
		
		// Define model variables.
		public static final String C_NAME = "name";
		public static final String C_MAN = "man";
		public static final String C_DISPLAYORDER = "do";
		public static final String C_ACTIVE = "active";
	}
}
