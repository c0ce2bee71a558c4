/*
 * Integer codes for answer outcomes and two size values, held as public static constants.
 */
package com.tormevel.flexso.utils;

public class AuditConstants 
{
	public static final int IA_ANSWER_FAIL = 1;
	public static final int IA_ANSWER_WARN = 2;
	public static final int IA_ANSWER_POSITIVE = 3;
	public static final int IA_ANSWER_NA = 10;
	public static final int FULL_SIZE = 1280;
	public static final int THUMBNAIL_SIZE = 250;

}
