package com.tormevel.flexlibrary.content.provider.upload.cleaning;

import android.net.Uri;

/**
 * Cleaning photos attach to a list through C_TID ("taskid"), not to an answer, so this table has
 * no C_AID column.
 */
public class Push_CLS_Photo {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_cls_photo'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_cls_photo";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	/**
	 * This inner class is not static and holds only compile-time constants.
	 */
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_CLS_photo";
		/**
		 * This is the ID of the list in the 
		 * local LIB_CLS_lists table
		 */
		public static final String C_TID = "taskid";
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
