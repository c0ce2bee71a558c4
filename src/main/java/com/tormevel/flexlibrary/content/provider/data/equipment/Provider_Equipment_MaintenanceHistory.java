/*
 * Declares the provider authority and URI for maintenance history records, with the table name and
 * its columns. Those columns hold the maintenance id, operation number and type, start and end
 * dates, equipment, odometer and project, external company and operator, status, completion,
 * details, a linked inspection id, and read and pdf columns.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_MaintenanceHistory {

    /**
     * The authority ends in equipment_maintenance while the table is the maintenance history
     * table, so the two strings cannot be derived from each other.
     */
    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_maintenance";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_maintenance_history";
        public static final String C_MID = "maintenanceid";
        public static final String C_ONUMBER = "operation_number";
        public static final String C_TYPE = "typeid";
        public static final String C_START = "startdate";
        public static final String C_END = "enddate";
        public static final String C_EQID = "equipmentid";
        public static final String C_ODO = "odo";
        public static final String C_PID = "projectid";
        public static final String C_EXTERNAL = "external";
        public static final String C_COMPANY = "companyid";
        public static final String C_OPERATOR = "operator";
        public static final String C_STATUS = "status";
        public static final String C_COMPLETE = "complete";
        public static final String C_DETAILS = "details";
        /**
         * This inspectionid column is how a history row references an inspection id.
         */
        public static final String C_INSPECTIONID = "inspectionid";
        public static final String C_READ = "read";
        public static final String C_PDF = "pdf";

    }
}
