package com.tormevel.flexlibrary.content.provider.data.audits;

import android.net.Uri;

/** 
 * Table that contains the audit types (e.g., Crawl Space Assessment). An audit type is an entire exercise
 * composed of differente parts. For example, Crawl Space Assessment has specific sections and questions.
 *
 */
public class Provider_IAType {
	public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.ia_type";
	public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	public class Constants {
		public static final String TABLE = "STD_IA_types";
		
		// Define model variables.
		public static final String C_PROJECT = "projectid";
		public static final String C_NAME = "name";
		public static final String C_BACKGROUND = "background";
		public static final String C_FONT = "font";
		public static final String C_ALLOWUNFINISHED = "allowUnfinished";
		public static final String C_ACTIVE = "active";
		public static final String C_DISPLAYORDER = "do";
		/**
		 * Separate from C_ACTIVE; the two flags are distinct columns and neither stands in for the
		 * other.
		 */
		public static final String C_ENABLED = "enabled";
		/**
		 * Each enable column switches one optional feature per audit type. C_ENABLE_PRE,
		 * C_ENABLE_POST and C_ENABLE_REVIEW use a longer constant prefix but follow the same
		 * "enable" column style.
		 */
		public static final String C_EN_SIGNATURE = "enableSignature";
		public static final String C_EN_RR = "enableRR";
		public static final String C_EN_SPECIAL = "enableSpecial";
		public static final String C_EN_OBSERVATION = "enableObservation";
		public static final String C_EN_MOV = "enableMOV";
		public static final String C_EN_CAP = "enableCAP";
		public static final String C_EN_MINOR = "enableMinor";
		public static final String C_ENABLE_PRE = "enablePre";
		public static final String C_ENABLE_POST = "enablePost";
		public static final String C_ENABLE_REVIEW = "enableReview";
		public static final String C_EN_LOCATION ="enableLocation";
	}
}
