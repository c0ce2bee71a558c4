/*
 * Shared string constants for the sync code. They cover a token type, relative API paths with no
 * leading slash, a control server base that ends with a slash so the paths can be appended to it,
 * and the package names of the controlled apps.
 */
package com.tormevel.flexlibrary.sync;

public class Constants {

    public static final String AUTHTOKEN_TYPE = "com.tormevel.flexconnect.sync";
    
    /**
     * These paths are relative and join onto a base URL ending in "/".
     */
    public static final String URL_SYNC_SUFFIX = "api/sync.php";
    public static final String URL_CONTROL_SUFFIX = "api/control.php";
    public static final String URL_REGISTER_SUFFIX = "api/register.php";
    
    public static final String URL_REGISTER_POST = "api/remoteRegister.php";
    public static final String URL_SYNC_POST = "api/push.php";
    
    public static final String URL_FLEX_CONTROL_SUFFIX = "api/flexcontrol.php";
    public static final String URL_FLEX_ERROR_SUFFIX = "api/flexmonitor.php";
    
    
    public static final String CONTROL_SERVER = "https://control.vendor.example/";
    
    /**
     * Eighteen package names. The array is public and static, so any code can read it.
     */
    public static final String[] CONTROL_APPS = { "com.tormevel.flexsummary",
    											  "com.tormevel.flexeq",
    											  "com.tormevel.flextask",
    											  "com.tormevel.flextraining",
    											  "com.tormevel.flexstockassignment",
    											  "com.tormevel.flexstock",
    											  "com.tormevel.flexaudit",
    											  "com.tormevel.flexcleaning",
    											  "com.tormevel.flexdse",
    											  "com.tormevel.flexflra",
    											  "com.tormevel.flexlw",
    											  "com.tormevel.flexproject",
    											  "com.tormevel.flexsecurity",
    											  "com.tormevel.flexso",
    											  "com.tormevel.flextoolbox",
    											  "com.tormevel.flextm",
    											  "com.tormevel.flexsiw",
    											  "com.tormevel.flexwi"
    											};
}
