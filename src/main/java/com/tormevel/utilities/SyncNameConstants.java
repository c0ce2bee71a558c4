/*
 * Holds the program's string names as public static final fields, grouped under pull, push and API
 * comment markers; no methods or state. Each field is a compile-time constant, so javac copies its
 * literal into every class that reads it, and editing a value only reaches callers that are
 * recompiled. Many values repeat across the blocks, and sometimes within one. Equal literals are
 * interned to one String instance, so such fields match by equals and by ==. Matching is
 * case-sensitive, so each value must be kept character for character as written.
 */
package com.tormevel.utilities;

/**
 * Has only static constants and no instance members, so callers read the fields through the class
 * name and creating an instance gives them nothing.
 */
public class SyncNameConstants {

	// pull
	public static final String PULL_CUSTOMER_DETAILS = "customer_details";
	/**
	 * Pull values follow no single naming style: bare lower case, snake_case, camelCase and
	 * capitalised prefixes all appear. Code comparing against them with equals must use each
	 * literal exactly as it stands here.
	 */
	public static final String PULL_EMPLOYEE = "employee";
	/**
	 * "employeeTAstatus" and API_EMPLOYEE_TA_STATUS's "employeetastatus" differ only in case.
	 * equals treats them as two names; only equalsIgnoreCase would join them.
	 */
	public static final String PULL_EMPLOYEE_TA_STATUS = "employeeTAstatus";
	/**
	 * Holds the same text as API_EMPLOYEE_PROJECT_HISTORY, so the pull and API fields can be
	 * swapped without changing any comparison.
	 */
	public static final String PULL_EMPLOYEE_PROJECT_HISTORY = "employeeprojecthistory";
	/**
	 * Equal to API_SUBCONTRACTORS, while PULL_SUB_EMPLOYEES and API_SUBEMPLOYEES also share
	 * "subemployees". These pull and API pairs resolve to the same interned string.
	 */
	public static final String PULL_SUBS = "subcontractors";
	public static final String PULL_GPS_DETAILS = "gps_details";
	public static final String PULL_SUB_EMPLOYEES = "subemployees";
	public static final String PULL_PROJECTS = "projects";
	/**
	 * PULL_PROJECTS_LOCATIONS and API_PROJECT_LOCATIONS hold this same "projectlocations". A
	 * String switch cannot use two of these as case labels, because duplicate case labels do not
	 * compile. A map keyed by value keeps one entry for all three.
	 */
	public static final String PULL_LOCATIONS = "projectlocations";
	public static final String PULL_ORIENATION = "orientations";
	public static final String PULL_SHIFTS = "shifts";
	public static final String PULL_USERGROUPS = "usergroups";
	public static final String PULL_TOOLBOX = "toolboxtalks";
	public static final String PULL_TOOLBOX_CHECK = "toolbox_checks";
	public static final String PULL_TOOLBOX_LIBRARY = "toolbox_library";
	public static final String PULL_EMPLOYEE_GROUPS = "employeegroup";
	public static final String PULL_TTX_ATTENDANCE = "toolboxattendance";
	public static final String PULL_PROJECTS_CATEGORIES = "project_category";
	public static final String PULL_PERMISSIONS = "permissions";
	/**
	 * The camelCase "projectLocationCategory" equals API_PROJECT_LOCATION_CATEGORY.
	 * PULL_PROJECTS_CATEGORIES ("project_category") and API_PROJECT_CATEGORY ("projectCategory")
	 * do not match each other.
	 */
	public static final String PULL_PROJECT_LOCATION_CATEGORY = "projectLocationCategory";
	public static final String PULL_PROJECTS_PERMISSIONS = "projectpermissions";
	/**
	 * A second name for the value already held by PULL_LOCATIONS. Either field gives the same
	 * interned string.
	 */
	public static final String PULL_PROJECTS_LOCATIONS = "projectlocations";
	/**
	 * "TARoster" and API_TA_ROSTER's "ta_roster" differ in case and in the underscore, so no
	 * comparison treats them as equal.
	 */
	public static final String PULL_ROSTER = "TARoster";
	public static final String PULL_SUB_WARNING = "supplier_warning";
	public static final String PULL_SUB_PROJECTS_PERMISSIONS = "subprojectpermissions";
	public static final String PULL_SUB_PROJECTS = "subprojects";
	public static final String PULL_SUB_SAFETY = "supplier_safety";
	public static final String PULL_SUPPLIER_TA_STATUS = "supplierTAstatus";
	public static final String PULL_SUB_TYPES = "supplier_types";
	public static final String PULL_SUB_EMPLOYEE_TOOLBOX = "subemployee_toolbox";
	public static final String PULL_WI_INSPECTION = "wi_inspection";
	public static final String PULL_WI_TYPE = "wi_type";
	/**
	 * "WI_Questions" matches API_WI_QUESTIONS exactly. PULL_WI_TYPE ("wi_type") and API_WI_TYPES
	 * ("WI_Types") do not match.
	 */
	public static final String PULL_WI_QUESTIONS = "WI_Questions";
	/**
	 * The four SBO pull values equal the four API_SBO_ fields one for one, including their
	 * capitalisation.
	 */
	public static final String PULL_SBO_SECTION = "SBO_Section";
	public static final String PULL_SBO_AUDIT = "SBO_Audit";
	public static final String PULL_SBO_CUSTOM_ANSWER = "SBO_CustomAnswer";
	public static final String PULL_SBO_QUESTION = "SBO_Question";
	public static final String PULL_EMPLOYEE_TYPES = "employeetypes";
	public static final String PULL_TOF_CATEGORY = "tofcategory";
	public static final String PULL_PROJECTS_SUPERVISORS = "project_supers";
	/**
	 * The DOC_ file and folder names are shared with API_DOCUMENTS and API_FOLDERS.
	 */
	public static final String PULL_DOCUMENTS = "DOC_files";
	public static final String PULL_FOLDERS = "DOC_folders";
	public static final String PULL_DISCIPLINE_TYPE = "disciplinetype";
	public static final String PULL_DEPARTMENS = "departments";
	public static final String PULL_EMPLOYEE_TRAINING = "employeetrainingrecord";
	/**
	 * Equal to API_INCIDENT_SUMMARY. The same value in both blocks means a string alone cannot
	 * tell which block it came from.
	 */
	public static final String PULL_IR_SUMMARY = "incidentsummary";
	public static final String PULL_TOR_VISITORS = "visitororientations";
	public static final String PULL_SUB_EMPLOYEE_TRAINING = "subemployee_training";
	public static final String PULL_SUB_EMPLOYEE_ORIENTATION = "subemployee_orientation";
	public static final String PULL_TOR_ATTENDANCE = "orientationattendance";
	/**
	 * These four values start with "pull_", unlike most of their block, and none equals its
	 * API_SEC_ counterpart. For example, "pull_sec_patrol" is not "SEC_Patrol".
	 */
	public static final String PULL_SEC_PATORLCP = "pull_sec_patrolCP";
	public static final String PULL_SEC_CHECKPOINT = "pull_sec_checkpoint";
	public static final String PULL_SEC_QUESTIONS = "pull_sec_question";
	public static final String PULL_SEC_PATROL = "pull_sec_patrol";
	public static final String PULL_DISCIPLINE = "disciplinerecord";
	/**
	 * "TOR_list" and "TOR_type" match API_ORIENTATION_LIST and API_ORIENTATION_TYPE exactly.
	 */
	public static final String PULL_ORIENTATION_LIST = "TOR_list";
	public static final String PULL_ORIENTATION_TYPE = "TOR_type";
	public static final String PULL_DISCIPLINE_CATEGORY = "disciplinecategory";
	public static final String PULL_WO = "workorders";
	public static final String PULL_WO_ACTIONS = "workorderelement";
	public static final String PULL_WO_CATEGORY = "workordercategory";
	public static final String PULL_FLEXMODULES = "modules";
	public static final String PULL_ALERTS = "alerts";
	public static final String PULL_ALERTPOSTERS = "alertposters";
	/**
	 * "RR_Risk" equals API_RR_RISK. The next two lower-case values differ from API_RR_LEVELS
	 * ("RR_levels") and API_RR_CODING ("RR_coding") only in case.
	 */
	public static final String PULL_RR_RISK = "RR_Risk";
	public static final String PULL_RR_LEVELS = "rr_levels";
	public static final String PULL_RR_CODES = "rr_coding";
	public static final String PULL_OPTIONS = "options";
	public static final String PULL_SI_WEEKLY = "weeklyinspections";
	public static final String PULL_SI_WEEKLY_GROUPS = "weeklygroups";
	public static final String PULL_SI_WEEKLY_QUESTIONS = "weeklyquestions";
	public static final String PULL_SI_MONTHLY = "monthlyinspections";
	/**
	 * "equipmentlist" and "equipmentcategory" equal API_EQUIPMENT_LIST and API_EQUIPMENT_CATEGORY.
	 * Most other equipment pull values use longer names than their API fields.
	 */
	public static final String PULL_EQ_LIST = "equipmentlist";
	public static final String PULL_EQ_CATEGORY = "equipmentcategory";
	public static final String PULL_EQ_EMPLOYEE_HISTORY = "equipment_assigmenthistory";
	public static final String PULL_EQ_PROJECT_HISTORY = "equipment_projecthistory";
	public static final String PULL_EQ_COLLECTION_HISTORY = "equipment_collectionhistory";
	public static final String PULL_EQM_MAINTENANCE = "equipment_maintenance_history";
	public static final String PULL_EQI_INSPECTIONS = "equipment_inspections";
	public static final String PULL_EQM_MASTER_QUESTIONS = "equipment_maintenance_master_questions";
	public static final String PULL_EQI_MASTER_QUESTIONS = "equipment_inspection_master_questions";
	public static final String PULL_EQI_MASTER_INSPECTIONS = "equipment_inspection_master_inspections";
	public static final String PULL_EQI_MASTER_INSPECTION_ANSWERS = "equipment_inspection_master_customanswers";
	public static final String PULL_EQ_EXTRA = "eq_extras";
	public static final String PULL_EQI_INSPECTION_FILES = "equipment_inspection_certifications";
	public static final String PULL_EQ_COSTS = "equipment_costs";
	public static final String PULL_EQM_SCHEDULE = "equipment_maintenance_schedule";
	public static final String PULL_EQI_SCHEDULE = "equipment_inspection_schedule";
	public static final String PULL_EQ_TRAINING = "equipment_training_requirements";
	public static final String PULL_TM_MODULES = "trainingmodules";
	public static final String PULL_TM_APP_ANSWERS = "tm_app_customanswers";
	public static final String PULL_TM_APP_QUESTIONS = "tm_app_questions";
	public static final String PULL_TM_MANDITORY = "manditory_training";
	/**
	 * From here to PULL_RR_RISK_ITEM_MASTER, every RR value equals the API_RR_ field of matching
	 * suffix. One example is "RR_supervisors" with its lower-case s.
	 */
	public static final String PULL_RR_HAZARD = "RR_Hazard";
	public static final String PULL_RR_SUPERVISORS = "RR_supervisors";
	public static final String PULL_RR_AFECTEDPARTIES = "RR_AffectedParties";
	public static final String PULL_RR_PPE = "RR_PPE";
	public static final String PULL_RR_TRAINING = "RR_Training";
	public static final String PULL_RR_TEMPLATES = "RR_Templates";
	public static final String PULL_RR_CATEGORY = "RR_Category";
	public static final String PULL_RR_PERMITS = "RR_Permits";
	public static final String PULL_RR_RISK_ITEM = "RR_RiskItem";
	public static final String PULL_RR_LINKS ="RR_Links";
	public static final String PULL_RR_AFECTEDPARTIES_MASTER = "RR_AffectedParties_Master";
	public static final String PULL_RR_HAZARD_MASTER = "RR_Hazard_Master";
	public static final String PULL_RR_PERMITS_MASTER = "RR_Permits_Master";
	public static final String PULL_RR_PPE_MASTER = "RR_PPE_Master";
	public static final String PULL_RR_RISK_ITEM_MASTER = "RR_RiskItemMaster";
	/**
	 * "PP_superpositions" and "projectdoc" are also held by API_PROJECT_SUPERPOSITIONS and
	 * API_PROJECT_DOCUMENTS.
	 */
	public static final String PULL_PROJECT_SUPERPOSITIONS = "PP_superpositions";
	public static final String PULL_PROJECT_DOCUMENTS = "projectdoc";
	/**
	 * The three DSE pull values are lower case, while API_DSE_ASSESSMENT, API_DSE_SECTION and
	 * API_DSE_QUESTION capitalise the same words. Each pair is unequal under equals.
	 */
	public static final String PULL_DSE_AUDIT = "dse_assessment";
	public static final String PULL_DSE_SECTION = "dse_section";
	public static final String PULL_DSE_QUESTION = "dse_question";
	public static final String PULL_EQM_MASTER_MAINTENANCE = "equipment_master_maintenance";
	public static final String PULL_EQM_MAINTENANCE_DETAILS = "equipment_maintenance_details";
	public static final String PULL_EQM_MAINTENANCE_FILES = "equipment_maintenance_certificates";
	/**
	 * Both of these equal API_EQM_MAINTENANCE_CHECKLIST and API_EQM_MAINTENANCE_PRECHECK_ANSWER
	 * respectively.
	 */
	public static final String PULL_EQM_MAINTENANCE_CHECKLIST = "eqm_maintenancechecklist";
	public static final String PULL_EQM_MAINTENANCE_PRECHECK_ANSWER = "eqm_maintenanceprecheck";
	public static final String PULL_EQI_INSPECTION_PHOTOS = "equipment_inspection_photos";
	public static final String PULL_EQ_PRIORITY = "equipment_master_priority";
	public static final String PULL_EQI_INSPECTION_DETAILS = "equipment_inspection_details";
	public static final String PULL_EQ_COSTS_TYPES = "equipment_costtypes";
	/**
	 * The IA pull values split into two kinds. "IA_PrePopulateObservation" and "IA_CustomAnswer"
	 * equal their API fields. "ia_question", "ia_audit", "ia_section" and "ia_special" differ from
	 * theirs only in case. "ia_type" and "ia_regions" differ also by a trailing s.
	 */
	public static final String PULL_IA_QUESTION = "ia_question";
	public static final String PULL_IA_SPECIAL = "ia_special";
	public static final String PULL_IA_PRE_POPULATE_OBSERVATION = "IA_PrePopulateObservation";
	public static final String PULL_IA_CUSTOM_ANSWER = "IA_CustomAnswer";
	public static final String PULL_IA_AUDIT = "ia_audit";
	public static final String PULL_IA_SECTION = "ia_section";
	public static final String PULL_IA_TYPE = "ia_type";
	public static final String PULL_IA_REGIONS = "ia_regions";
	public static final String PULL_EQ_FREQUENCY = "equipment_master_frequency";
	/**
	 * Shared with API_LW_PROJECT_SETTINGS, as "EP_membergroups" below is shared with
	 * API_EP_MEMBER_GROUP.
	 */
	public static final String PULL_LW_PROJECT_SETTINGS = "LW_ProjectSettings";
	
	public static final String PULL_EP_MEMBER_GROUP = "EP_membergroups";
	
	/**
	 * "stockgroups" and "stocklevels" equal API_STOCK_GROUPS and API_STOCK_LEVELS. "stockitem" has
	 * no API counterpart in this class.
	 */
	public static final String PULL_STK_ITEMS = "stockitem";
	public static final String PULL_STK_GROUPS = "stockgroups";
	public static final String PULL_STK_LEVELS = "stocklevels";
	public static final String PULL_EQ_DECOMMISSION_CATEGORIES = "equipment_dcommission_categories";
	
	/**
	 * These three carry a "pull_" prefix and do not match the API_CLS_ values, such as
	 * "CLS_Tasks".
	 */
	public static final String PULL_CLS_PROJECT = "pull_cleaning_project";
	public static final String PULL_CLS_TASK= "pull_cleaning_task";
	public static final String PULL_CLS_STEP = "pull_cleaning_step";
	/**
	 * Three separate work-order comment names exist: this one, API_WO_COMMENT's "wocomment" and
	 * PUSH_WO_COMMENT's "up_wo_comment". None equals another.
	 */
	public static final String PULL_WO_COMMENT = "workordercomment";
	
	/**
	 * "wo_files" and "wo_cc" keep an underscore that API_WO_FILES ("wofiles") and API_WO_CC
	 * ("wocc") lack.
	 */
	public static final String PULL_WO_FILES = "wo_files";
	public static final String PULL_WO_CC = "wo_cc";
	
	/**
	 * The first four stock values equal their API_STOCK_ fields. "stk_take_question" differs from
	 * API_STK_TAKE_QUESTION only in case.
	 */
	public static final String PULL_STOCK_QUICKLIST = "STK_quicklist";
	public static final String PULL_STOCK_SUPPLIER = "SUB_stocksupplier";
	public static final String PULL_STOCK_GROUPS_SECTION = "STK_group_section";
	public static final String PULL_STOCK_QUICKITEMS = "STK_quickitems";
	public static final String PULL_STK_TAKE_QUESTION = "stk_take_question";
	
	
	//push
	public static final String PUSH_PROFILE_PICTURES = "up_profilePicture";
	/**
	 * Most push values begin with lower-case "up_", but not all. A startsWith("up_") test would
	 * not select PUSH_LW, PUSH_LW_ALARM, PUSH_IA_AUDIT_ADITIONAL_SIGNATURES, PUSH_STK_TAKES,
	 * PUSH_CLS_TASK, PUSH_CLS_PHOTO or PUSH_TM_Manual.
	 */
	public static final String PUSH_FLRA_record = "up_flra_record";
	public static final String PUSH_SO_record = "up_so_record";
	public static final String PUSH_EVENTS = "up_events";
	public static final String PUSH_TOF_REQUEST = "up_tof_request";
	public static final String PUSH_EP_DISCIPLINE = "up_hdp_discipline";
	public static final String PUSH_EP_TA_CHECKIN = "up_ta_checkin";
	public static final String PUSH_ORIENTATION = "up_orientation";
	public static final String PUSH_EP_TRANSFER = "up_employeeTransfer";
	public static final String PUSH_EP_TERMINATION = "up_ep_employeetermination";
	public static final String PUSH_SUB_WARNING = "up_sub_warning";
	public static final String PUSH_SUB_DIARY = "up_sub_diary";
	public static final String PUSH_WO = "up_wo_order";
	public static final String PUSH_WO_ACTION = "up_wo_element";
	public static final String PUSH_WO_TIME_MANAGMENT = "up_wo_time_management";
	public static final String PUSH_WO_SIGNATURE = "up_wo_signature";
	public static final String PUSH_WO_COMMENT = "up_wo_comment";
	public static final String PUSH_WO_READ = "up_wo_read";
	public static final String PUSH_WO_CC = "up_wo_cc";
	public static final String PUSH_WO_STATUS = "up_wo_status";
	public static final String PUSH_WO_PHOTO = "up_wo_photo";
	/**
	 * PUSH_RR_RISK and PUSH_RR_RISK_ITEM hold the same text as API_UP_RR_RISK and
	 * API_UP_RR_RISK_ITEM. The next item uses "up_Risk" rather than "up_RR_".
	 */
	public static final String PUSH_RR_RISK = "up_RR_Risk";
	public static final String PUSH_RR_RISK_ITEM = "up_RiskItem";
	public static final String PUSH_RR_SUPERVISORS = "up_RiskSupervisors";
	public static final String PUSH_RR_AFFECTED_PARTIES = "up_RiskAffectedParties";
	public static final String PUSH_RR_RISK_HAZARD = "up_RiskHazard";
	public static final String PUSH_RR_TRAINING = "up_RiskTraining";
	public static final String PUSH_RR_RISK_PPE = "up_RiskPPE";
	public static final String PUSH_RR_EQ = "up_RiskEQ";
	public static final String PUSH_RR_CA = "up_RiskCA";
	public static final String PUSH_RR_PERMITS = "up_RiskPermits";
	/**
	 * Upper-case "UP_" is a different prefix from "up_" under equals and startsWith. API_LW and
	 * API_LW_ALARM repeat these two values.
	 */
	public static final String PUSH_LW = "UP_LoneWorker";
	public static final String PUSH_LW_ALARM = "UP_LoneWorkerAlarm";
	public static final String PUSH_SI_WEEKLY = "up_si_weeklyInspection";
	public static final String PUSH_EQ_CHECKIN = "up_equipment_checkin";
	public static final String PUSH_EQ_CHECKOUT = "up_equipment_checkout";
	public static final String PUSH_EQ_DECOMMISSION = "up_eq_decom";
	public static final String PUSH_EQ_RECOMMISSION = "up_eq_recom";
	public static final String PUSH_EQI_INSPECTION = "up_eqi_inspection";
	public static final String PUSH_EQM_MAINTENANCE = "up_eqm_maintenance";
	public static final String PUSH_TM_ASSESSMENT = "up_tm_assessment";
	public static final String PUSH_EQ_TRANSFER = "up_equipmentTransfer";
	public static final String PUSH_EQ_Inventory = "up_eq_inventory";
	/**
	 * Only the first four stock push values use "up_stk_"; PUSH_STK_ANSWER uses "up_st_", so a
	 * prefix match on "up_stk_" leaves it out.
	 */
	public static final String PUSH_STK_ASSIGN = "up_stk_assign";
	public static final String PUSH_STK_TRANSFER = "up_stk_transfer";
	public static final String PUSH_STK_ADD = "up_stk_add";
	public static final String PUSH_STK_ORDER = "up_stk_order";
	public static final String PUSH_STK_ANSWER = "up_st_answer";
	public static final String PUSH_IA_AUDIT = "up_ia_audit";
	public static final String PUSH_IA_AUDIT_WO = "up_ia_audit_wo";
	/**
	 * Has no "up_" prefix at all. It must be sent or compared with this exact spelling.
	 */
	public static final String PUSH_IA_AUDIT_ADITIONAL_SIGNATURES = "additionalSignuratres";
	public static final String PUSH_SBO_AUDIT = "up_sbo_audit";
	public static final String PUSH_DSE_ASSESSMENT = "up_dse_assessment";
	/**
	 * API_ERROR_NOTIFIER holds the same value, so either field gives one interned string.
	 */
	public static final String PUSH_ERROR_NOTIFIER = "up_error_notifier";
	public static final String PUSH_STK_GROUP_SECTION = "up_sg_section";
	/**
	 * Begins with a capital letter and has no prefix, unlike the rest of the stock push values.
	 */
	public static final String PUSH_STK_TAKES = "Stock_Takes";
	public static final String PUSH_EQ_LOCATION_TRANSFER = "up_EQ_locationTransfer";
	/**
	 * Uses a "push_" prefix that mirrors the "pull_" cleaning values above rather than the "up_"
	 * style.
	 */
	public static final String PUSH_CLS_TASK = "push_cleaning_task";
	public static final String PUSH_CLS_PHOTO = "push_cleaning_photo";
	public static final String PUSH_WI_Inspection = "up_wi_inspection";
	public static final String PUSH_SEC_PATROL = "up_sec_patrol";
	
	public static final String PUSH_TOOLBOX = "up_toolbox";
	
	public static final String PUSH_TM_Manual= "manual_training";
	
	/**
	 * Though named with API_, this field sits in the push block and equals PUSH_ERROR_NOTIFIER. A
	 * switch over push values cannot list both as case labels.
	 */
	public static final String API_ERROR_NOTIFIER = "up_error_notifier";

	// API
	public static final String API_DISCIPLINE="discipline";
	/**
	 * API values follow their own spellings. Some equal pull values exactly, some differ only in
	 * case, and some differ in wording, so each pairing must be checked rather than assumed.
	 */
	public static final String API_DISCIPLINE_CATEGORY = "disciplineCategory";
	public static final String API_DISCIPLINE_TYPE ="disciplineType";
	public static final String API_INCIDENT_SUMMARY="incidentsummary";
	public static final String API_EQ_DECOMMISSION_CATEGORY="eq_decommissioncategory" ;
	public static final String API_EQM_DATES="eqm_dates" ;
	public static final String API_EQI_DATES="eqi_dates" ;
	public static final String API_EQI_INSPECTION_HISTORY="eqi_inspectionhistory" ;
	public static final String API_EQI_INSPECTION_DOC="eqi_inspectiondocs";
	public static final String API_EQ_COST="eq_costs" ;
	public static final String API_EQM_MAINTENANCE_MASTER="eqm_mastermaintenance" ;
	public static final String API_EQM_MASTERMAINTENANCE_QUESTIONS="eqm_mastermaintenancequestions";
	public static final String API_EQM_MAINTENANCE_DOC="eqm_maintenancedocs";
	public static final String API_EQI_MASTERINSPECTIONS_CUSTOM="eqi_masterinspectionscustom" ;
	public static final String API_EQ_EXTRA="eq_extra" ;
	public static final String API_EQ_COST_TYPE="eq_costtypes" ;
	public static final String API_EQI_INSPECTION_PHOTOS="eqi_inspectionphotos" ;
	public static final String API_EQ_PRIORITY="equipmentpriority";
	public static final String API_EQM_MAINTENANCE_PRECHECK_ANSWER="eqm_maintenanceprecheck";
	public static final String API_EQI_INSPECTION_ANSWERS="eqi_inspectionanswers";
	/**
	 * "departments", "subcontractors" and "employee" equal their pull fields. "project" differs
	 * from PULL_PROJECTS's "projects" by one letter.
	 */
	public static final String API_DEPARTMENTS="departments";
	public static final String API_SUBCONTRACTORS="subcontractors";
	public static final String API_EMPLOYEE="employee";
	public static final String API_PROJECT="project";
	public static final String API_EMPLOYEE_TA_STATUS="employeetastatus" ;
	/**
	 * "SUB_TA_status" and PULL_SUPPLIER_TA_STATUS's "supplierTAstatus" are unrelated strings to
	 * equals.
	 */
	public static final String API_SUB_TA_STATUS ="SUB_TA_status";
	public static final String API_SUBPROJECTS="subprojects" ;
	public static final String API_EMPLOYEE_TYPES="employeetypes" ;
	public static final String API_EP_MEMBER_GROUP="EP_membergroups" ;
	public static final String API_SUBEMPLOYEES="subemployees" ;
	public static final String API_EMPLOYEE_TRAINING_RECORDS="employeetrainingrecords" ;
	public static final String API_EQ__ASSIGNMENT_HISTORY="eqassignmenthistory" ;
	public static final String API_EQ_PROJECT_HISTORY="eqprojecthistory" ;
	public static final String API_EQ_COLLECTION_HISTORY="eqcollectionhistory" ;
	public static final String API_EQM_MAINTENANCE_HISTORY="eqm_maintenancehistory" ;
	public static final String API_EQM_MAINTENANCE_DETAILS="eqm_maintenancedetails" ;
	public static final String API_EQM_MAINTENANCE_CHECKLIST="eqm_maintenancechecklist" ;


	public static final String API_EMPLOYEE_GROUP="employeegroups";

	/**
	 * The IA API values are capitalised. Only API_IA_CUSTOM_ANSWER and
	 * API_IA_PRE_POPULATE_OBSERVATION equal their pull fields exactly.
	 */
	public static final String API_IA_AUDIT="IA_Audit";
	public static final String API_IA_QUESTION="IA_Question" ;
	public static final String API_IA_REGION="IA_Region" ;
	public static final String API_IA_CUSTOM_ANSWER="IA_CustomAnswer" ;
	public static final String API_IA_TYPES="IA_Types" ;
	public static final String API_IA_SPECIAL="IA_Special" ;
	public static final String API_IA_PRE_POPULATE_OBSERVATION="IA_PrePopulateObservation" ;
	public static final String API_IA_SECTION="IA_Section" ;
	
	/**
	 * Each master value equals the PULL_RR_ master field of matching suffix.
	 */
	public static final String API_RR_AFECTEDPARTIES_MASTER = "RR_AffectedParties_Master";
	public static final String API_RR_RISK_ITEM_MASTER = "RR_RiskItemMaster";
	public static final String API_RR_HAZARD_MASTER = "RR_Hazard_Master";
	public static final String API_RR_PPE_MASTER = "RR_PPE_Master";
	public static final String API_RR_PERMITS_MASTER = "RR_Permits_Master";

	public static final String API_SUB_PROJECT_PERMISSIONS = "sub_projectpermissions";
	public static final String API_WORK_ITEMS = "workitems";
	public static final String API_PROJECT_PERMISSIONS = "projectpermissions";
	public static final String API_DOCUMENTS = "DOC_files";
	public static final String API_FOLDERS = "DOC_folders";
	public static final String API_DSE_QUESTION = "DSE_Question";
	public static final String API_WORKORDERS = "workorders";
	/**
	 * These values start with "UP_" like PUSH_LW and PUSH_LW_ALARM and equal them, though they sit
	 * in the API block.
	 */
	public static final String API_LW="UP_LoneWorker";
	public static final String API_LW_ALARM="UP_LoneWorkerAlarm";
	public static final String API_PROJECT_LOCATION_CATEGORY = "projectLocationCategory";
	public static final String API_PROJECT_CATEGORY = "projectCategory";
	public static final String API_PROJECT_LOCATIONS = "projectlocations";
	public static final String API_PROJECT_DOCUMENTS = "projectdoc";
	public static final String API_PROJECT_MANDITORY_TRAINING = "projectManditoryTraining";
	public static final String API_EQUIPMENT_LIST = "equipmentlist";
	public static final String API_EQUIPMENT_CATEGORY = "equipmentcategory";
	public static final String API_USERGROUPS = "usergroups";
	public static final String API_RR_RISK = "RR_Risk";
	public static final String API_MODULES = "modules" ;
	public static final String API_RR_HAZARD = "RR_Hazard";
	public static final String API_RR_PPE = "RR_PPE";
	public static final String API_RR_RISK_ITEM = "RR_RiskItem";
	public static final String API_RR_AFECTEDPARTIES = "RR_AffectedParties";
	public static final String API_RR_PERMITS = "RR_Permits";
	public static final String API_RR_TRAINING = "RR_Training";
	public static final String API_RR_SUPERVISORS = "RR_supervisors";
	public static final String API_RR_CODING = "RR_coding";
	public static final String API_RR_LINKS = "RR_Links";
	public static final String API_RR_TEMPLATES = "RR_Templates";
	/**
	 * Named as API fields but equal to PUSH_RR_RISK and PUSH_RR_RISK_ITEM, so these are push-style
	 * values reachable under two names.
	 */
	public static final String API_UP_RR_RISK = "up_RR_Risk";
	public static final String API_UP_RR_RISK_ITEM = "up_RiskItem";
	public static final String API_TOOLBOX_TALK = "toolboxtalks";
	/**
	 * "TTX_Library" and "TTX_checks" differ in wording from PULL_TOOLBOX_LIBRARY and
	 * PULL_TOOLBOX_CHECK, not just in case.
	 */
	public static final String API_TOOLBOX_LIBRARY = "TTX_Library";
	public static final String API_TOOLBOX_CHECKS ="TTX_checks";
	public static final String API_SUBTYPES="subtypes";
	public static final String API_RR_CATEGORY = "RR_Category";
	public static final String API_PROJECT_SUPERPOSITIONS = "PP_superpositions";
	/**
	 * "workshifts" is not PULL_SHIFTS's "shifts", and "orientations" below is equal to
	 * PULL_ORIENATION.
	 */
	public static final String API_WORKSHIFTS = "workshifts";
	public static final String API_ORIENTATIONS = "orientations";
	public static final String API_ORIENTATION_LIST = "TOR_list";
	public static final String API_ORIENTATION_TYPE = "TOR_type";
	public static final String API_PERMISSIONS = "permissions";
	public static final String API_PROJECT_SUP = "projectSupers";
	public static final String API_EQUIPMENT_TRAINING = "equipmenttraining";
	public static final String API_TRAINING_MODULES = "trainingmodules";
	public static final String API_TM_APP_QUESTIONS = "TM_appquestions";
	public static final String API_TM_APP_CUSTOM = "TM_questioncustom";
	public static final String API_DSE_ASSESSMENT = "DSE_Assessment";
	public static final String API_SBO_SECTION = "SBO_Section";
	public static final String API_SBO_AUDIT = "SBO_Audit";
	public static final String API_SBO_CUSTOM_ANSWER = "SBO_CustomAnswer";
	public static final String API_SBO_QUESTION = "SBO_Question";
	public static final String API_WI_TYPES = "WI_Types";
	public static final String API_WI_INSPECTION = "WI_Inspection";
	public static final String API_WI_QUESTIONS = "WI_Questions";
	public static final String API_EMPLOYEE_PROJECT_HISTORY = "employeeprojecthistory";
	/**
	 * The CLS_ values share no text with the "pull_cleaning_" or "push_cleaning_" fields. The step
	 * value reads "CLS_Stepups" and must be used exactly as written.
	 */
	public static final String API_CLS_TASK= "CLS_Tasks";
	public static final String API_CLS_STEP = "CLS_Stepups";
	public static final String API_CLS_PROJECT = "CLS_Projects";
	public static final String API_SEC_PATROL = "SEC_Patrol";
	public static final String API_SEC_CHECKPOINT = "SEC_CheckPoint";
	public static final String API_SEC_QUESTIONS = "SEC_Questions";
	public static final String API_SEC_PATROL_CHECKPOINT = "SEC_PatrolCheckpoint";
	/**
	 * Differs from PULL_STK_TAKE_QUESTION only in case, so equals reports them unequal.
	 */
	public static final String API_STK_TAKE_QUESTION="STK_Take_Question";
	public static final String API_WORK_ORDER_CATEGORIES = "workordercategories";
	public static final String API_ALERTS = "alerts";
	public static final String API_ALERTS_POSTERS = "COM_posters";
	public static final String API_TOF_CATEGORY = "tofcategory";
	public static final String API_SUB_SAFTY= "subsafety";
	public static final String API_SUB_WARNINGS= "subwarnings";
	public static final String API_TA_ROSTER = "ta_roster";
	public static final String API_SUBEMPLOYEES_TRAINING = "subemployeestraining";
	public static final String API_SUB_TOOLBOX_ATTENDANCE = "subtoolboxattendance";
	public static final String API_SUBORIENTATIONS = "suborientations";
	public static final String API_TOOLBOX_ATTENDANCE = "toolboxattendance";
	public static final String API_STOCK_LEVELS = "stocklevels";
	public static final String API_STOCK_SUPPLIER = "SUB_stocksupplier";
	public static final String API_STOCK_CATEGORIES = "stockcategories";
	public static final String API_STOCK_GROUPS = "stockgroups";
	public static final String API_STOCK_GROUPS_SECTION = "STK_group_section";
	public static final String API_STOCK_QUICKITEMS = "STK_quickitems";
	public static final String API_STOCK_QUICKLIST = "STK_quicklist";
	public static final String API_WEEKLY_TRADE = "weeklytrade";
	public static final String API_ORIENTATION_ATTENDANCE = "orientationattendance";
	public static final String API_VISITOR_ORIENTATIONS = "visitororientations";
	public static final String API_WEEKLY_QUESTIONS = "SI_weeklyQuestions";
	public static final String API_WEEKLY_INSPECTION = "weeklyinspection";
	public static final String API_MONTHLY_INSPECTION = "monthlyinspection";
	public static final String API_EQI_FREQUENCY = "eqi_frequency";
	public static final String API_EQI_MASTERINSPECTIONS = "eqi_masterinspections";
	public static final String API_EQ_MASTER_INSPECTION_QUESTIONS = "eqi_masterinspectionsquestions";
	public static final String API_WO_FILES = "wofiles";
	public static final String API_WO_CC = "wocc";
	public static final String API_WO_COMMENT = "wocomment";
	public static final String API_DSE_SECTION = "DSE_Section";
	public static final String API_LW_PROJECT_SETTINGS = "LW_ProjectSettings";
	/**
	 * "std_options" and PULL_OPTIONS's "options" are different strings. Code matching one will not
	 * match the other.
	 */
	public static final String API_FLEX_OPTION = "std_options";

	
	/**
	 * "RR_levels" differs from PULL_RR_LEVELS's "rr_levels" only in the case of its prefix.
	 */
	public static final String API_RR_LEVELS = "RR_levels";
}
