package com.tormevel.flexlibrary.content.provider.upload.audit;

import android.net.Uri;

/**
 * Inspection photo rows, attached to an answer through C_AID. Push_DSE_Photo uses the same four
 * column values.
 */
public class Push_IA_Photo {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_ia_photo'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_ia_photo";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static and holds only compile-time constants. The image columns are
	 * C_THUMB and C_DATA.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_IA_photo";
		/**
		 * the ID of the answer that this photo is attached to
		 */
		public static final String C_AID = "aid";
		/**
		 * the low resolution thumbnail J-Peg image
		 */
		public static final String C_THUMB = "thumb";
		/**
		 * the file type of the photo
		 */
		public static final String C_FILETYPE = "filetype";
		/**
		 * the photo data
		 */
		public static final String C_DATA = "data";
	}
}
