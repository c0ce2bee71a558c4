/*
 * Shared WO constants: numeric filter selectors, source tag strings and two source codes. The
 * filter values 0 to 2 are consecutive, while WO_FILTER_NONE sits apart at 10, so a check for no
 * filter cannot match a real filter index.
 */
package com.tormevel.utilities;

public class TaskConstants {


    public static final int WO_PROJECT_FILTER = 0;
    public static final int WO_CATEGORY_FILTER = 1;
    public static final int WO_SORT_FILTER = 2;
    public static final int WO_FILTER_NONE = 10;

    /**
     * Tags are matched as exact strings, and their case is mixed, such as Manual and
     * IR_ProcessComplete next to all-caps values.
     */
    public static final String WO_SOURCE_WO = "WO_LINK";
    public static final String WO_SOURCE_Manual = "Manual";
    public static final String WO_SOURCE_WI = "WI";
    public static final String WO_SOURCE_RR = "RR";
    public static final String WO_SOURCE_IA = "IA";
    public static final String WO_SOURCE_TM = "TM";
    public static final String WO_SOURCE_IR = "INCIDENT";
    public static final String WO_SOURCE_IR_PEER = "IR_PEER_REVIEW";
    public static final String WO_SOURCE_IR_PM = "IR_PROJECT_REVIEW";
    public static final String WO_SOURCE_IR_CORPORATE = "IR_CORPORATE_REVIEW";
    public static final String WO_SOURCE_IR_ACK = "IR_ACKNOWLEDGE";
    public static final String WO_SOURCE_IR_FINISH = "IR_ProcessComplete";
    public static final String WO_SOURCE_DSE = "DSE";
    public static final String WO_SOURCE_SEC = "SEC";
    public static final String WO_SOURCE_PP_CONTROL = "PP_CONTROL";
    public static final String WO_SOURCE_TTX = "TTX";
    public static final String WO_SOURCE_REOCCURING = "REOCCUR";
    /**
     * WO_SOURCE_SI_Weekly and WO_SOURCE_WSI_Weekly hold the same WEEKLY string, so a stored tag
     * cannot tell them apart.
     */
    public static final String WO_SOURCE_SI_Weekly = "WEEKLY";
    public static final String WO_SOURCE_WSI_Weekly ="WEEKLY";
    public static final String WO_SOURCE_SI_Monthly = "MONTHLY";
    public static final String WO_SOURCE_EQI="EQI";
    public static final String WO_SOURCE_ASSET="EQUIPMENT";
    public static final String WO_SOURCE_EMAIL="EMAIL";
    public static final String WO_SOURCE_SI_Question="SIQ";
    public static final String WO_SOURCE_TOR = "TOR";
    public static final String WO_SOURCE_IMPORT = "WOI";
    public static final String WO_SOURCE_SUB_CONTROL = "SUB_CONTROL";
    public static final String WO_SOURCE_PTW_APPROVAL = "PTW_APPROVAL";
    public static final String WO_SOURCE_PTW_PEER = "PTW_PEER";
    public static final String WO_SOURCE_SBO = "SBO";

    /**
     * Two distinct int codes, set well apart from the filter values above.
     */
    public static final int SOURCE_DEVICE = 100;
    public static final int SOURCE_SERVER = 200;

}
