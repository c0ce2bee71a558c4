/*
 * Declares the provider authority and URI for equipment cost rows. The table holds a cost id and
 * date, a source and source id, equipment, project and category ids, quantity, unit price, cost
 * and an active flag.
 */
package com.tormevel.flexlibrary.content.provider.data.equipment;

import android.net.Uri;

public class Provider_Equipment_Costs {

    public static final String CONTENT_AUTHORITY = "com.tormevel.flexconnector.equipment_costs";
    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public class Constants {

        public static final String TABLE = "DATA_EQ_costs";
        public static final String C_COSTID = "costid";
        public static final String C_DATE = "date";
        public static final String C_SOURCE = "source";
        public static final String C_SOURCEID = "sourceid";
        public static final String C_EQID = "equipmentid";
        public static final String C_PID = "projectid";
        /**
         * C_CATEGORY maps to categoryid. The equipment list, master inspection and master
         * maintenance classes map their C_CATEGORY to category instead.
         */
        public static final String C_CATEGORY = "categoryid";
        /**
         * Quantity, unit price and cost are separate columns; nothing here derives one from the
         * others.
         */
        public static final String C_QUANTITY = "quantity";
        public static final String C_UNITPRICE = "unitprice";
        public static final String C_COST = "cost";
        public static final String C_ACTIVE = "active";



    }
}
