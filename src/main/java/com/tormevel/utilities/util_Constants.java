/*
 * Shared constants for the utility package: server path parts, intent action strings, extra keys,
 * numeric IDs, media and NFC type codes, directory names and timeouts. Every field is public
 * static final and the class holds no instance state. Fields are grouped by prefix. Some groups
 * form ranges or layouts that must stay consistent with each other, such as the NFC offsets and
 * the distinct numeric IDs.
 */
package com.tormevel.utilities;

public class util_Constants{

	public static final String PERMISSIONS_BYPASS = "PERMISSIONS_BYPASS";
	/**
	 * CONTROL_SERVER ends with a slash and none of the URL suffixes below starts with one, so
	 * appending a suffix directly gives exactly one separator.
	 */
	public static final String CONTROL_SERVER = "https://control.example/";
	public static final String URL_CONTROL_SUFFIX = "api/control.php";
	public static final String URL_REGISTER_SUFFIX = "api/register.php";
	public static final String URL_REGISTER_POST = "api/remoteRegister.php";
	public static final String URL_SYNC_SUFFIX = "api/sync.php";
	public static final String URL_SYNC_POST = "api/push.php";
	public static final String URL_FLEX_CONTROL_SUFFIX = "api/flexcontrol.php";
	public static final String URL_FLEX_ERROR_SUFFIX = "api/flexmonitor.php";
	/**
	 * WRITE, READ and ADMIN (declared further down) take the values 2, 1 and 3, so they are
	 * distinct and rise in the order READ, WRITE, ADMIN.
	 */
	public static final  int WRITE = 2;
	public static final  int READ = 1;
	public static final  int SYNC_HISTORY = 10;
	public static final  String GALLERY_ACTION_PICK ="flex.ACTION_PICK";
	public static final  String GALLERY_ACTION_MULTIPLE_PICK ="flex.ACTION_MULTIPLE_PICK";
	/**
	 * The four media codes run from 1 to 4 with no gaps, and none of them is 0.
	 */
	public static final  int MEDIA_IMAGE = 1;
	public static final  int MEDIA_VIDEO = 2;
	public static final  int MEDIA_VOICE = 3;
	public static final  int MEDIA_PDF = 4;
	public static final  int ADMIN = 3;
	/**
	 * Every directory string starts with a slash, but DIR_CACHE and FLEX_DIR have no trailing
	 * slash, so adding a file name to those two needs its own separator.
	 */
	public static final String DIR_INIT =  "/Init/";
	public static final String DIR_PDF =  "/PDF/";
	public static final String DIR_ALERT_POSTER = "/Posters/";
	public static final String DIR_EXPORT= "/Export/";
	public static final String DIR_TEMP = "/temp/";
	public static final String DIR_CACHE = "/cache";
	public static final String FLEX_DIR = "/Flex";
	public static final String AUTHTOKEN_TYPE =  "com.tormevel.flexconnect.sync";
	public static final String BOARDCAST_SYNC_DO =  "com.tormevel.flexconnect.doSync";
	public static final String BOARDCAST_SYNC_ITEM =  "com.tormevel.flexconnector.pushItem";
	public static final String BOARDCAST_SYNC__VARIABLE =  "syncTYPE";
	public static final String BOARDCAST_SYNC_TIME =  "com.tormevel.flexconnector.syncTimeAttendance";
	public static final String BOARDCAST_SYNC_COMPLETE =  "com.tormevel.flexconnect.finishSync";
	public static final String BOARDCAST_SYNC_PING =  "com.tormevel.flexconnect.finishSyncPING";
	/**
	 * This holds the same string as util_GPS.ACTION_REFRESH_SCHEDULE_ALARM, so the two must change
	 * together for their values to keep matching.
	 */
	public static final String GPS__Location =  "com.tormevel.flexconnector.receiver.ACTION_REFRESH_SCHEDULE_ALARM";
	public static final String EP__View ="com.tormevel.flex.viewEmployee";
	public static final String EP__Logout ="com.tormevel.flexconnector.EmployeeLogout";
	public static final String EP__Logout_Control ="forceLogout";
	/**
	 * The type codes are two-character strings, "01" to "07", which matches NFC_TYPE_LENGHT of 2.
	 */
	public static final String NFC_TYPE_EMPLOYEE ="01";
	public static final String NFC_TYPE_EQUIPMENT ="02";
	public static final String NFC_TYPE_SUBEMPLOYEE ="03";
	public static final String NFC_TYPE_STOCK ="04";
	public static final String NFC_TYPE_PROJECT_LOCATION ="05";
	public static final String NFC_TYPE_SECURITY_CHECKPOINT ="06";
	public static final String NFC_TYPE_PROJECT_SUB_LOCATION ="07";
	public static final String TASK_URI ="com.tormevel.flextask";
	public static final String TANEXUS_URI ="com.tormevel.flextimenexuswall";
	public static final String TASUPER_URI ="com.tormevel.flextimesupervisor";
	public static final String STOCK_URI ="com.tormevel.flexstock";
	public static final String EQ_URI ="com.tormevel.flexeq";
	public static final String CON_URI ="com.tormevel.flexconnector";
	/**
	 * The NFC offsets tile one string with no gaps: the type takes 0 + 2 = 2 characters, the
	 * customer ID starts at 2 and ends at 2 + 16 = 18, and the item ID starts at 18 and ends at 18
	 * + 16 = 34. Each START must equal the previous START plus its LENGHT.
	 */
	public static final int NFC_TYPE_START = 0;
	public static final int NFC_TYPE_LENGHT = 2;
	public static final int NFC_CUSTOMERID_START = 2;
	public static final int NFC_CUSTOMERID_LENGHT = 16;
	public static final int NFC_ITEMID_START = 18;
	public static final int NFC_ITEMID_LENGHT = 16;
	public static final String LW_ReOpen ="com.tormevel.flex.loneWorker";
	/**
	 * The nine entries include the package strings also held in EQ_URI, TASK_URI, STOCK_URI and
	 * CON_URI.
	 */
	public static final String[] ALL_APPS = {"com.tormevel.flexsummary","com.tormevel.flexeq","com.tormevel.flextask","com.tormevel.flextraining","com.tormevel.flextolbox",
											 "com.tormevel.flexstockassignment","com.tormevel.flexstock","com.tormevel.flexaudit","com.tormevel.flexconnector"};
	public static final int MENU_WIDTH = 800;
	/**
	 * The numeric IDs 101, 102, 1001, 1010, 1020, 1021, 201 and 202 are all distinct. Any new one
	 * should avoid these values.
	 */
	public static final  int WO__NOTEID = 101;
	public static final  int WO__NOTEID_TIME = 102;
	public static final  int DATA__NOTEID = 1001;
	public static final  int FLEX_CAMERA = 1010;
	public static final  int USER_CAMERA = 1020;
	public static final  int FLEX_TRAINING_CERT = 1021;
	public static final  int EQI__NOTEID = 201;
	public static final  int EQM__NOTEID = 202;
	/**
	 * The product 24 * 60 * 60 * 1000 * 3 is computed in int arithmetic and equals 259,200,000 ms.
	 * That is below Integer.MAX_VALUE (2,147,483,647), so it fits before being widened to long.
	 */
	public static final  long EQI__TIMEOUT = 24 * 60 * 60 * 1000 * 3;// 3 DAYS EQI Cancel
	public static final  long EQM__TIMEOUT = 24 * 60 * 60 * 1000 * 3;// 3 DAYS EQM Cancel
	/**
	 * 1000 * 60 * 60 * 1 equals 3,600,000 ms.
	 */
	public static final int SYS_TIMEOUT = 1000 * 60 * 60 * 1; // SYSTEM
	public static final String WO__Create="com.tormevel.flextask.newTask";
	public static final  String WO__ViewMulti="com.tormevel.flextask.viewMulti";
	public static final  String WO__View="com.tormevel.flextask.viewTask";
	public static final  String WO__ccJump="com.tormevel.flextask.viewCC";
	public static final  String WO__MyJump="com.tormevel.flextask.viewMy";
	public static final  String WO__MultiRead="com.tormevel.flextask.viewMulti_Read";
	public static final  String NOTE_CANCEL_INTENT="com.tormevel.flex.cancelNotification";
	public static final String NOTE_CANCEL_TYPE = "noteType";
	public static final  String SUP_View="com.tormevel.flexsummary.ui.profiles.SupplierActivity";
	public static final  String SUB_View="com.tormevel.flexsummary.ui.profiles.SEPActivity";
	public static final  String EQ__View ="com.tormevel.flexeq.viewEquipment";
	public static final  String PRO_View="com.tormevel.project.viewProject";
	public static final String TTX_type = "ttx_type";
	public static final String TTX__masterID = "ttxid";
	public static final String TTX__localID = "lttxid";
	public static final String TTX__workingID = "toolboxid";
	public static final  String WO__varSource="wo_source";
	public static final  String WO__varSourceID="wo_source_id";
	public static final  String PRO_varID="projectid";
	/**
	 * SUB_varID and SEP__varID hold the same string, "subemployeeid", so either name reads the
	 * same extra.
	 */
	public static final  String SUB_varID="subemployeeid";
	public static final  String SUP_varID="subcontractorid";
	public static final  String EQ__varID="eqid";
	public static final  String WO__varID="woid";
	public static final  String EP__varID ="employeeid";
	public static final  String WO__varStatus ="wostatus";
	public static final  String EQI__ViewMine ="com.tormevel.flexeq.viewEQIActive";
	public static final  String EQM__ViewMine ="com.tormevel.flexeq.viewEQMActive";
	public static final  String SEP__varID ="subemployeeid";
	/**
	 * The training codes are spaced 10 apart, at 10, 20 and 30.
	 */
	public static final  int EQ_TRAINING_issue = 10;
	public static final  int EQ_TRAINING_inspection = 20;
	public static final  int EQ_TRAINING_maintenance = 30;
	public static final  int EQM_Operation_NA = 0;// Not Service Applicable
	public static final  int EQM_Operation_Incomplete = 1;// Not Complete
	public static final  int EQM_Operation_Complete = 2;// Complete

}
