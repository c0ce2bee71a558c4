/*
 * Declares the provider authority and URI for equipment inspection records, with the table name
 * and its columns. Those columns hold the inspection number and type, owner, external inspector
 * and company, equipment, odometer and project, due and completion dates, status, result,
 * comments, inspector, a read column and a pdf column.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_Inspections {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_inspections";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_inspections";
        public static final String C_INUMBER = "inspection_number";
        public static final String C_TYPE = "typeid";
        public static final String C_OWNER = "owner";
        public static final String C_EXTERNAL = "externalinspector";
        public static final String C_COMPANY = "companyid";
        public static final String C_EQID = "equipmentid";
        public static final String C_ODO = "odo";
        public static final String C_PID = "projectid";
        public static final String C_DUEDATE = "duedate";
        /**
         * C_COMPLETEDATE maps to the column named date, which is separate from duedate.
         */
        public static final String C_COMPLETEDATE = "date";
        public static final String C_STATUS = "status";
        public static final String C_RESULT = "result";
        public static final String C_COMMENTS = "comments";
        public static final String C_INSPECTOR = "inspector";
        /**
         * The read and pdf column names also appear in the maintenance history table.
         */
        public static final String C_READ = "read";
        public static final String C_PDF = "pdf";

    }
}
