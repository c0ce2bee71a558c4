/*
 * Three status label strings, numbered 0 to 2 in their constant names.
 */
package com.tormevel.utilities;

public class WIConfig {
	public static final String WI_STATUS_0 = "DELETED";
	public static final String WI_STATUS_1 = "Pending";
	public static final String WI_STATUS_2 = "Complete";
	
}
