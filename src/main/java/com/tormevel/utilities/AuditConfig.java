/*
 * Five status label strings, suffixed 0 to 4, held as public static constants.
 */
package com.tormevel.utilities;

public class AuditConfig {

	public static final String IA_STATUS_0 = "DELETED";
	public static final String IA_STATUS_1 = "Pending";
	public static final String IA_STATUS_2 = "Pending Post Meeting";
	public static final String IA_STATUS_3 = "For Review";
	public static final String IA_STATUS_4 = "Complete";
}
