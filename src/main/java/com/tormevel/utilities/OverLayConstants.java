/*
 * Shared string constants that name screens, so callers compare or pass the same values. Most are
 * written as a dotted prefix and a screen name, and they are grouped by that prefix. Within a
 * group the suffixes tend to repeat a pattern of home, main, sections, do-sections and select
 * screens. CONNECT alone is a full package and class name rather than a short dotted key.
 */
package com.tormevel.utilities;

public class OverLayConstants {

	public final static String WI_HOME = "flexwi.homescreen";
	public final static String WI_MAIN = "flexwi.wi_main";
	/**
	 * Holds the same string as AUDIT_SECTIONS, so a value that matches one also matches the other.
	 */
	public final static String WI_SECTIONS = "flexaudit.select_audit_sections";
	public final static String WI_DO_SECTIONS = "flexwi.wi_sections";
	public final static String WI_SELECT = "flexwi.select_wi_type";

	/**
	 * The audit group mirrors the five screen kinds of the WI group.
	 */
	public final static String AUDIT_HOME = "flexaudit.homescreen";
	public final static String AUDIT_MAIN = "flexaudit.audit_main";
	public final static String AUDIT_SECTIONS = "flexaudit.select_audit_sections";
	public final static String AUDIT_DO_SECTIONS = "flexaudit.audit_sections";
	public final static String AUDIT_SELECT = "flexaudit.select_audit_type";

	/**
	 * The SBO group has only home, main and sections, and its main and sections values reuse the
	 * audit suffixes under the flexsbo prefix.
	 */
	public final static String SBO_HOME = "flexsbo.homescreen";
	public final static String SBO_MAIN = "flexsbo.audit_main";
	public final static String SBO_SECTIONS = "flexsbo.select_audit_sections";

	public final static String DSE_HOME = "flexdse.homescreen";
	public final static String DSE_MAIN = "flexdse.dse_main";
	public final static String DSE_SECTIONS = "flexdse.select_dse_sections";
	public final static String DSE_DO_SECTIONS = "flexdse.dse_sections";
	public final static String DSE_SELECT = "flexdse.select_dse_type";

	public final static String WSI_HOME = "flexsiw.homescreen";
	public final static String WSI_MAIN = "flexdse.wsi_main";
	public final static String WSI_SELECT = "flexsiw.select_wsi_type";

	/**
	 * Task screens all share the flextask prefix, without the home, main and sections pattern of
	 * the earlier groups.
	 */
	public final static String TASK_START_PAGE = "flextask.start_page";
	public final static String TASK_HOME = "flextask.task_home";
	public final static String TASK_HOME_ACTIVITY = "flextask.task_home_activity";
	public final static String TASK_ITERESTED_ACTIVITY = "flextask.task_interested_activity";
	public final static String TASK_CREATED_ACTIVITY = "flextask.task_created_activity";
	public final static String TASK_UNASSIGN_ACTIVITY = "flextask.task_unassign_activity";
	public final static String NEW_TASK_ACTIVITY = "flextask.new_task_activity";

	/**
	 * Most equipment values sit under flexeq.equipment., while EQUIPMENT_ACTIONS and
	 * EQUIPMENT_FLEX_EQUIPMENT_MAP hang directly off flexeq.
	 */
	public final static String EQUIPMENT_HOME_ACTIVITY = "flexeq.equipment.home_activity";
	public final static String EQUIPMENT_PERSONAL_HOME_ACTIVITY = "flexeq.equipment.personal_home_activity";
	public final static String EQUIPMENT_MY_INSPECTIONS = "flexeq.equipment.my_inspections";
	public final static String EQUIPMENT_MY_MAINTRANCE = "flexeq.equipment.my_maintrance";
	public final static String EQUIPMENT_RESPONSIBLE_FOR = "flexeq.equipment.responsible_for";
	public final static String EQUIPMENT_ASSETS_ASSIGNED = "flexeq.equipment.assets_assigned";
	public final static String EQUIPMENT_FLEX_NFC_EQUIPMENT = "flexeq.equipment.flex_nfc_equipment";
	public final static String EQUIPMENT_FLEX_EQUIPMENT_OUT = "flexeq.equipment.flex_equipment_out";
	public final static String EQUIPMENT_FLEX_EQUIPMENT_IN = "flexeq.equipment.flex_equipment_in";
	public final static String EQUIPMENT_MAINTRANCE_ACTIONS = "flexeq.equipment.maintrance_actions";
	public final static String EQUIPMENT_INSPECTION_ACTIONS = "flexeq.equipment.inspection_actions";
	public final static String EQUIPMENT_ACTIVE_PROJECT_INSPECTIONS = "flexeq.equipment.active_project_inspections";
	public final static String EQUIPMENT_ACTIONS = "flexeq.equipment_actions";
	public final static String EQUIPMENT_FLEX_EQUIPMENT_MAP = "flexeq.map.map_with_menu";
	public final static String EQUIPMENT_MAINTENANCE_OPERATION = "flexeq.equipment.maintenance_operations";


	// Connector Sync List Activity
	public final static String CONNECT = "com.tormevel.flexconnector.ui.SyncListActivity";

	// flex security
	public final static String CHECKPOINT = "flexsecurity.checkpoint";
	/**
	 * The flexsecurity values continue here, and CHECKPOINT_SCHEDULE adds a further dotted level
	 * under checkpoint.
	 */
	public final static String CHECKPOINT_QUESTIONS = "flexsecurity.checkpoint_questions";
	public final static String CHECKPOINT_SCHEDULE = "flexsecurity.checkpoint.schedule";
	public final static String PATROL_MAIN ="flexsecurity.patrol_main";
	public final static String PATROL_SELECT = "flexsecurity.select_patrol_type";
	/**
	 * The value has no trailing whitespace, so a comparison with this constant matches the plain
	 * screen name.
	 */
	public static final String CORRECTIVE_ACTION_ELEMENT = "flexsecurity.corrective_action_element";
	
	/**
	 * Home screen of the flexsecurity group, with the same homescreen suffix as the other groups.
	 */
	public final static String SECURITY_HOME = "flexsecurity.homescreen";

	/**
	 * The single cleaning entry, named with the same start_page suffix as TASK_START_PAGE.
	 */
	public final static String CLEANING = "flexcleaning.start_page";

	
	/**
	 * Project screens: a home screen and a profile screen under the flexproject prefix.
	 */
	public final static String PROJECT_HOME = "flexproject.homescreen";
	public final static String PROJECT_PROFILE = "flexproject.profilescreen";
}
