/*
 * Builds the library's screens and adapters under Robolectric and checks what they show, with the
 * connector installed for each test so the helpers have a store to write to. The sync screen test
 * changes FlexConnectHost.syncState from another thread's point of view and polls until the screen
 * finishes, so its timing depends on real sleeps. The notification test follows the sync
 * notification from its text through its ongoing flag to the Dispatcher intent it opens. The
 * adapter test stores one row per type and then checks the first row each adapter binds. The menu
 * tests inflate real menus and toggle the sync icon through MenuController.
 */
package com.tormevel.flexlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_EquipmentList;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_Subcontractor;
import com.tormevel.flexlibrary.content.helper.data.training.Helper_TrainingModules;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentList;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.data.subcontractor.Subcontractor;
import com.tormevel.flexlibrary.content.model.data.training.TrainingModule;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.provider.data.Provider_Project;
import com.tormevel.flexlibrary.nfc.Dispatcher;
import com.tormevel.flexlibrary.ui.layouts.CompanySpinner;
import com.tormevel.flexlibrary.ui.layouts.EmployeeSpinner;
import com.tormevel.flexlibrary.ui.layouts.EquipmentSpinner;
import com.tormevel.flexlibrary.ui.layouts.ProjectSpinner;
import com.tormevel.flexlibrary.ui.layouts.SubEmployeeSpinner;
import com.tormevel.flexlibrary.ui.layouts.TrainingModuleSpinner;
import com.tormevel.flexlibrary.ui.projectSelect.ProjectSummaryAdapter;
import com.tormevel.flexso.ui.SplashActivity;
import com.tormevel.flexso.utils.MenuController;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every test starts from a freshly installed connector and closes the provider afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

	Application app;

	@Before
	public void installConnect() {
		app = RuntimeEnvironment.getApplication();
		FlexConnectHost.install(app);
	}

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	@Test
	public void syncScreenStaysWhileASyncRunsAndClosesWhenItIsDone() throws Exception {
		// A non-zero sync state keeps the screen open. The state is set before setup so the screen
		// sees a running sync from the start.
		FlexConnectHost.syncState = 1;
		ActivityController<SyncActiveActivity> controller = Robolectric.buildActivity(SyncActiveActivity.class).setup();
		SyncActiveActivity screen = controller.get();
		// The main looper is idled so the service connection callback runs and shows its toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Service connected", ShadowToast.getTextOfLatestToast());
		// After 1.5 seconds with the sync still running, the screen must still be open.
		Thread.sleep(1500);
		assertFalse(screen.isFinishing());
		FlexConnectHost.syncState = 0;
		// Once the state drops to 0, the screen is polled for up to 40 x 100 ms, four seconds,
		// until it finishes.
		for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the screen unbinds its single service connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void syncNotificationsOpenTheAppThroughDispatcher() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Storing the sync state also posts the sync notification under SYNC_ID with the waiting
		// text. Later updates replace that text with "Updating" and the given name.
		util_Persist.storeSyncState(app);
		assertTrue(util_Persist.retrieveSyncState(app));
		assertEquals("Updating Data ... Please Wait", text(manager));
		util_Persist.updateSyncNotification(app, "Employees");
		assertEquals("Updating Employees", text(manager));
		Notification shown = shadowOf(manager).getNotification(util_Persist.SYNC_ID);
		// The sync notification is ongoing, so the user cannot swipe it away while a sync runs.
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(Dispatcher.class.getName(), open.getComponent().getClassName());
		// The notification's intent targets Dispatcher, which starts SplashActivity and then
		// finishes itself.
		Activity dispatcher = Robolectric.buildActivity(Dispatcher.class, open).setup().get();
		assertEquals(SplashActivity.class.getName(), shadowOf(dispatcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dispatcher.isFinishing());

		// Cancelling clears the stored sync state and removes every notification. Storing the
		// cleanup state then reuses SYNC_ID with the cleaning text.
		util_Persist.cancelSyncNotification(app);
		assertFalse(util_Persist.retrieveSyncState(app));
		assertEquals(0, shadowOf(manager).size());
		util_Persist.storeCleanupState(app);
		assertEquals("Cleaning Data ... Please Wait", text(manager));
	}

	@Test
	public void adaptersBindStoredRowsIntoTheirRowLayouts() {
		// Each type gets exactly one stored row, so position 0 in every adapter below is that row.
		// The employee and the project share project id 3, and the worker and the company share
		// subcontractor id 8.
		Project project = new Project();
		project.setProjectid(3);
		project.setSitename("North Yard");
		project.setProjectReference("P-17");
		project.setRegion("North");
		project.setCountry("UK");
		project.setActive(1);
		Helper_Project.insertProjectList(app, new Project[] { project });
		Employee employee = new Employee();
		employee.setEmployeeId(5);
		employee.setFirstname("Anna");
		employee.setSurname("Smith");
		employee.setProjectid(3);
		employee.setStatus(1);
		Helper_Employee.insertEmployeeList(app, new Employee[] { employee });
		SubEmployee worker = new SubEmployee();
		worker.setSubemployeeId(6);
		worker.setFirstname("Bob");
		worker.setSurname("Jones");
		worker.setJobtitle("Rigger");
		worker.setSubid(8);
		worker.setStatus(1);
		Helper_SubEmployee.insertSubemployeeList(app, new SubEmployee[] { worker });
		Subcontractor company = new Subcontractor();
		company.setSubcontractorId(8);
		company.setCompanyname("Acme Ltd");
		company.setActive(1);
		Helper_Subcontractor.insertSubcontractorList(app, new Subcontractor[] { company });
		EquipmentList drill = new EquipmentList();
		drill.setEquipmentlistId(9);
		drill.setModel("X200");
		drill.setName("Drill");
		drill.setAssetno("A-9");
		Helper_EquipmentList.insertHistoryList(app, new EquipmentList[] { drill });
		TrainingModule module = new TrainingModule();
		module.setModulelistId(42);
		module.setName("Working at height");
		Helper_TrainingModules.insertEmployeeGroupList(app, new TrainingModule[] { module });
		// The connection state supplies the company name that the company spinner shows on its
		// first row.
		ConnectionState cState = new ConnectionState();
		cState.setCname("Home Co");
		cState.setClogo("");
		util_Persist.storeConnectionState(app, cState);
		ViewGroup parent = new FrameLayout(app);

		View row = new EmployeeSpinner(app, R.layout.employee_spinner, Helper_Employee.listEmployees(app)).getView(0, null, parent);
		assertEquals("Smith, Anna", text(row, R.id.employee_name));
		assertEquals("North Yard", text(row, R.id.employee_project));
		// With no job title set, the employee row hides the job title view.
		assertEquals(View.GONE, row.findViewById(R.id.employee_jobtitle).getVisibility());
		// The employee adapter tags the row with the Integer 5, while the training and project
		// adapters tag theirs with Strings, so each comparison uses the matching type.
		assertEquals(5, row.findViewById(R.id.projectMaster).getTag());

		// The subcontractor staff adapter is checked through its drop-down row, which shows
		// "surname, firstname" and the job title.
		row = new SubEmployeeSpinner(app, R.layout.employee_spinner, Helper_SubEmployee.listCompany(app, 8)).getDropDownView(0, null, parent);
		assertEquals("Jones, Bob", text(row, R.id.employee_name));
		assertEquals("Rigger", text(row, R.id.employee_jobtitle));

		ArrayList<Subcontractor> companies = Helper_Subcontractor.getSubcontractors(app);
		// An empty entry is placed at position 0, and the adapter shows the connection state's
		// company there. The real subcontractor moves to position 1.
		companies.add(0, new Subcontractor());
		CompanySpinner companySpinner = new CompanySpinner(app, R.layout.company_spinner, companies);
		assertEquals("Home Co", text(companySpinner.getView(0, null, parent), R.id.company_name));
		assertEquals("Acme Ltd", text(companySpinner.getView(1, null, parent), R.id.company_name));

		ArrayList<EquipmentList> equipment = new ArrayList<EquipmentList>(Arrays.asList(Helper_EquipmentList.getAllEquipment(app)));
		row = new EquipmentSpinner(app, R.layout.equipment_spinner, equipment).getView(0, null, parent);
		// The equipment row shows the model and name joined as "model, name".
		assertEquals("X200, Drill", text(row, R.id.equipment_listview_element_table_asset_name));
		assertEquals("A-9", text(row, R.id.equipment_listview_element_table_assetno));

		row = new TrainingModuleSpinner(app, R.layout.tm_module_spinner, Helper_TrainingModules.getAll(app)).getView(0, null, parent);
		assertEquals("Working at height", text(row, R.id.spinner_name));
		assertEquals("42", row.findViewById(R.id.projectMaster).getTag());

		row = new ProjectSpinner(app, R.layout.project_element_spinner, Helper_Project.getAllProjects(app)).getView(0, null, parent);
		assertEquals("North Yard (P-17)", text(row, R.id.project_projectname));
		assertEquals("UK", text(row, R.id.project_country));

		Cursor projects = app.getContentResolver().query(Provider_Project.CONTENT_URI, null, null, null, null);
		// The summary adapter is given empty from and to arrays and binds the cursor's columns
		// into the project row itself, tagging two views with the project id as text.
		row = new ProjectSummaryAdapter(app, R.layout.project_element, projects, new String[0], new int[0], 0).getView(0, null, parent);
		assertEquals("North Yard (P-17)", text(row, R.id.project_projectname));
		assertEquals("North", text(row, R.id.project_region));
		assertEquals("3", row.findViewById(R.id.project_id_tag).getTag());
		assertEquals("3", row.findViewById(R.id.projectMaster).getTag());
		// The cursor is opened here, so it is closed here.
		projects.close();
	}

	@Test
	public void menusShowAndHideTheSyncIcon() {
		MenuController controller = MenuController.getMenuSelector();
		// The reset-option menu carries both the sync icon and the reset item, so one menu covers
		// both toggles.
		Menu menu = inflate(MenuController.getMenuId(MenuController.menuConfigurations.STANDARD_SCREEN_RESET_OPTION));
		controller.setMenu(menu);
		controller.syncIconDisplay();
		assertTrue(menu.findItem(com.tormevel.flexso.R.id.menu_sync_notification).isVisible());
		controller.syncIconHide();
		assertFalse(menu.findItem(com.tormevel.flexso.R.id.menu_sync_notification).isVisible());
		MenuController.setMenuResetVisible(menu, false);
		assertFalse(menu.findItem(com.tormevel.flexso.R.id.menu_reset_search_filters).isVisible());

		// the action bar library hands its screens a Sherlock menu over the platform one
		Menu home = inflate(MenuController.getMenuId(MenuController.menuConfigurations.HOME_SCREEN));
		// The home menu is wrapped in a Sherlock MenuWrapper, and the controller's toggles must
		// still reach the platform items underneath.
		controller.setMenu(new MenuWrapper(home));
		// Here the update leaves the icon hidden. Display then shows it, and isSyncIconVisible
		// reports that.
		controller.syncIconUpdate();
		assertFalse(home.findItem(com.tormevel.flexso.R.id.menu_sync_notification).isVisible());
		controller.syncIconDisplay();
		assertTrue(home.findItem(com.tormevel.flexso.R.id.menu_sync_notification).isVisible());
		assertTrue(controller.isSyncIconVisible());
		assertEquals(com.tormevel.flexso.R.menu.menu_dual, MenuController.getMenuId(MenuController.menuConfigurations.STANDARD_SCREEN));
	}

	Menu inflate(int menuId) {
		// A PopupMenu supplies a real platform Menu and inflater without needing an activity.
		PopupMenu popup = new PopupMenu(app, new View(app));
		popup.getMenuInflater().inflate(menuId, popup.getMenu());
		return popup.getMenu();
	}

	@Test
	public void errorDialogToastsAndCloses() {
		// On setup the dialog shows the "ERROR MESSAGE" toast and finishes straight away.
		Activity error = Robolectric.buildActivity(ErrorDialog.class).setup().get();
		assertEquals("ERROR MESSAGE", ShadowToast.getTextOfLatestToast());
		assertTrue(error.isFinishing());
	}

	/**
	 * Reads a TextView's text from a bound row by view id.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the body text of the sync notification posted under SYNC_ID.
	 */
	static String text(NotificationManager manager) {
		return shadowOf(manager).getNotification(util_Persist.SYNC_ID).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
