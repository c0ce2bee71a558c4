package com.tormevel.flexlibrary.content.provider.upload.dse;

import android.net.Uri;

/**
 * Links a photo to a question and answer. Here "pid" is the photo column (C_PHOTO), not the
 * "projectid" held by C_PID in other tables.
 */
public class Push_DSE_PhotoTag {
	/**
	 * Caller-implemented Content Authority. A content provider must be
	 * added to the Android Manifest to associate this authority with
	 * a CGA FlexSync content provider. This is typically your package
	 * name + '.up_dse_phototag'
	 */
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_dse_phototag";
	public static final Uri CONTENT_URI = Uri.parse("content://"+ CONTENT_AUTHORITY);
	
	public class Constants {
		/**
		 * This is the name of the table inside the FlexSync SQLiteDatabase
		 */
		public static final String TABLE = "UP_DSE_phototag";
		/**
		 * The id of the question in the assessment
		 */
		public static final String C_QUESTION = "qid";
		/**
		 * The id of the answer that this photo is attached to
		 */
		public static final String C_AID = "aid";
		/**
		 * Synch ID of the photo
		 * Data Type: Integer
		 */
		public static final String C_PHOTO = "pid";
	}
}
