/*
 * Holds only constants: the authority and content URI for UP_EQI_wo rows and, in Constants, the
 * table and column names.
 */
package com.tormevel.flexlibrary.content.provider.upload.equipment;

import android.net.Uri;

public class Push_EQI_WorkOrder {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.up_eqi_wo";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants{

        public static final String TABLE = "UP_EQI_wo";
        public static final String C_IID = "iid";
        public static final String C_COMPANYID = "companyid";
        public static final String C_CAT = "category";
        public static final String C_NAME = "name";
        public static final String C_DESCRIPTION = "description";
        public static final String C_SOURCEID = "sourceid";
        /**
         * Its value is suibmitted, not the submitted string that C_SUB holds in the other classes
         * here, so the two are not interchangeable.
         */
        public static final String C_SUBMITTED = "suibmitted";
        public static final String C_STATUS = "status";
        public static final String C_PRIORITY = "priority";
        public static final String C_STARTDATE = "startdate";
        public static final String C_CREATOR = "creator";
        public static final String C_OWNER = "owner";
    }
}
