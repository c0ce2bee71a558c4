/*
 * Static error message strings, each a code followed by a dash and its description.
 */
package com.tormevel.flexso.utils;

public class ErrorCodes 
{
	static public String ERR_EMPLOYEENOTFOUND = "TA0001 - Employee not Found";
    static public String ERR_WRONGCUSTOMER = "TA0002 - Wrong Customer Card";
    static public String ERR_NOTANEMPLOYEE = "TA0003 - Not an Employee ID";
}
