/*
 * Supplies the authority, content URI, table name and column keys for the UP_ST_group_section
 * upload table.
 */
package com.tormevel.flexlibrary.content.provider.upload.stock;

import android.net.Uri;

public class Push_ST_GroupSection {

	
	/**
	 * The authority ends in up_sg_section while TABLE is UP_ST_group_section, so each must be kept
	 * in step with the provider on its own.
	 */
	public final static String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_sg_section";
	public final static Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);	
	
	public class Constants{
        public final static String TABLE = "UP_ST_group_section";
        public final static String C_AID = "aid";
        public final static String C_DO = "do";
        public final static String C_SID = "sid";
        public final static String C_INCLUDED = "included";

	}
	
}
