package com.tormevel.flexlibrary.content.provider.upload.dse;

import android.net.Uri;

/**
 * DSE photo rows, attached to an answer through C_AID. The column values match Push_IA_Photo.
 */
public class Push_DSE_Photo {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_dse_photo'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_dse_photo";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static and holds only compile-time constants. The image columns are
	 * C_THUMB and C_DATA.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_DSE_photo";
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
