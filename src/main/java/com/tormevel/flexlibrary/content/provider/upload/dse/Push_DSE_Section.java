package com.tormevel.flexlibrary.content.provider.upload.dse;

import android.net.Uri;

/**
 * Records per section of a DSE assessment whether it was included and whether it rendered.
 */
public class Push_DSE_Section {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_dse_section'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_dse_section";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static, so only compile-time constants may be added.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_DSE_section";
		/**
		 * The id of the section in the assessment
		 */
		public static final String C_SID = "sid";
		/**
		 * Stored as "aid", the same value C_AID holds in the DSE answer, photo and phototag
		 * tables.
		 */
		public static final String C_AID = "aid";
		/**
		 * Was this section included? 
		 * Data Type: String/Varchar
		 */
		public static final String C_INCLUDED = "included";
		/**
		 * Did this section actually render?
		 */
		public static final String C_DO = "do";
	}
}
