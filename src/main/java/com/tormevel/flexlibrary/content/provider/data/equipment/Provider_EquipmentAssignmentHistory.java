/*
 * Declares the provider authority and URI for equipment assignment history rows. It also names the
 * table and its columns: start and end dates, project, employee and equipment ids, an ex_enddate
 * column and two processed columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_EquipmentAssignmentHistory {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_assigmenthistory";
    /**
     * Concatenating the scheme and the authority gives a URI with an authority and no path
     * segment.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_assignmenthistory";

        public static final String C_START = "startdate";
        public static final String C_END = "enddate";
        /**
         * C_PID names the projectid column here, the same text as the project history table's
         * C_PID.
         */
        public static final String C_PID = "projectid";
        public static final String C_EID = "employeeid";
        public static final String C_EQID = "equipmentid";
        public static final String C_EX_END = "ex_enddate";
        public static final String C_P_IN = "processed_in";
        public static final String C_P_OUT = "processed_out";


    }
}
