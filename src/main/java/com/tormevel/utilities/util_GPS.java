/*
 * Holds an action string equal to util_Constants.GPS__Location, an extra key and a sender code.
 */
package com.tormevel.utilities;

public class util_GPS {
    public static final String ACTION_REFRESH_SCHEDULE_ALARM = "com.tormevel.flexconnector.receiver.ACTION_REFRESH_SCHEDULE_ALARM";
    public static final String COMMAND = "SENDER";
    public static final int SENDER_SRV_POSITIONING = 1;
}
