/*
 * Builds the launcher's store for the flexso tests and drives login through the real
 * LoginActivity. install must run first. It installs FlexConnect on the Robolectric application
 * and stores a completed connection state and a sync list. Through the library's helpers it also
 * stores usergroups, employees, one subcontractor, projects, project permissions, the SO module
 * and its permissions. login, home and start then run screens on that data, with AppLauncher
 * moving from one activity to the next.
 */
package com.tormevel.flexso;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.data.Helper_Modules;
import com.tormevel.flexlibrary.content.helper.data.Helper_Permissions;
import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.Helper_ProjectPermissions;
import com.tormevel.flexlibrary.content.helper.data.Helper_Usergroups;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.Modules;
import com.tormevel.flexlibrary.content.model.data.Permissions;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.ProjectPermissions;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexso.login.LoginActivity;
import com.tormevel.host.AppLauncher;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_String;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher's state for the tests: FlexConnect installed, its store holding a registered
 * device and the synced login data, no session. Usergroup 1 is limited to its projects
 * (employee 5: projects 11 and 12, not 13) and may write "SO"; usergroup 2 may only read it;
 * usergroup 3 selects by a category that has no projects.
 */
public class AppData {

	/**
	 * Every employee and the subcontractor are stored with the MD5 of this value, so it is the one
	 * password that logs any of them in.
	 */
	public static final String PASSWORD = "secret";

	public static Application install() {
		Application app = RuntimeEnvironment.getApplication();
		FlexConnectHost.install(app);

		ConnectionState state = new ConnectionState();
		state.setCname("Harbour Works");
		state.setColour_dark("#1E3A5F");
		state.setColour_light("#DDE3EA");
		state.setColour_light_fade("#F0F3F6");
		state.setSetupComplete(true);
		util_Persist.storeConnectionState(app, state);

		// Each of the nine syncs is active with a one-hour frequency (3,600,000 ms), last synced
		// now and next due an hour from now.
		ArrayList<SyncMaster> syncs = new ArrayList<SyncMaster>();
		for (String name : new String[] { "employee", "usergroups", "projects", "permissions", "options",
				"projectpermissions", "subprojectpermissions", "modules", "subemployee" }) {
			SyncMaster sync = new SyncMaster();
			sync.setName(name);
			sync.setDisplayname(name);
			sync.setActive(1);
			sync.setFrequency(3600000L);
			sync.setLastsync(System.currentTimeMillis());
			sync.setNextsync(System.currentTimeMillis() + 3600000L);
			syncs.add(sync);
		}
		Helper_Sync.insertSyncList2(app, syncs);

		// Selectprojects is 1, 0 and 2 for groups 1, 2 and 3.
		new Helper_Usergroups().insertList(app, list(group(1, 1), group(2, 0), group(3, 2)));
		// Employee 5 is the usual login. Employee 6 has status 0, 7 names usergroup 9, which has
		// no row, and 8 is in group 3; all have user_active 1.
		new Helper_Employee().insertList(app, list(employee(5, "jsmith", "John", 1, 1, 1),
				employee(6, "locked", "Lena", 1, 0, 1), employee(7, "nogroup", "Nina", 9, 1, 1),
				employee(8, "nocat", "Carl", 3, 1, 1)));
		SubEmployee sub = new SubEmployee();
		sub.setSubemployeeId(501);
		sub.setSubid(40);
		sub.setFirstname("Sam");
		sub.setSurname("Fitter");
		sub.setUsername("sfitter");
		sub.setPassword(util_String.md5(PASSWORD));
		// The subcontractor is in usergroup 2, whose SO permission has write 0.
		sub.setUsergroup(2);
		sub.setStatus(1);
		new Helper_SubEmployee().insertList(app, list(sub));
		new Helper_Project().insertList(app, list(project(11, "North Yard", "NY-1"), project(12, "South Dock", "SD-2"),
				project(13, "East Tower", "ET-3")));
		// Employee 5 gets projects 11 and 12 with category 0; employee 8 gets only category 99,
		// with project 0.
		new Helper_ProjectPermissions().insertList(app, list(projectPermission(1, 5, 11, 0),
				projectPermission(2, 5, 12, 0), projectPermission(3, 8, 0, 99)));
		Modules module = new Modules();
		module.setModulesId(1);
		module.setShortcode("SO");
		module.setName("Safety Observations");
		module.setActive(1);
		new Helper_Modules().insertList(app, list(module));
		// Group 1 may write, group 2 may only read, and group 3 has no permission row at all.
		new Helper_Permissions().insertList(app, list(permission(1, 1, 1), permission(2, 2, 0)));
		return app;
	}

	/** Types the credentials into the login screen and presses its button. */
	public static Activity login(String username, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.customer_id)).setText(username);
		((EditText) login.findViewById(R.id.customer_passcode)).setText(password);
		login.findViewById(R.id.customer_setup_button).performClick();
		// Settled before it is returned, so home() can pass it straight to AppLauncher.next.
		AppLauncher.settle();
		return login;
	}

	/** Logs the employee in and returns the home screen that login opens, past its sync check. */
	public static Activity home() throws Exception {
		return AppLauncher.next(login("jsmith", PASSWORD));
	}

	/** Starts the activity the intent names, as the launcher does. */
	public static Activity start(Intent intent) throws Exception {
		return AppLauncher.startActivity(intent);
	}

	static <T> ArrayList<T> list(T... items) {
		// Copies into a new ArrayList, because Arrays.asList alone gives a fixed-size list that is
		// not an ArrayList.
		return new ArrayList<T>(Arrays.asList(items));
	}

	static Usergroup group(int id, int selectProjects) {
		Usergroup group = new Usergroup();
		group.setUsergroupsId(id);
		// Names follow the id, for example "Group 3".
		group.setName("Group " + id);
		group.setSelectprojects(selectProjects);
		group.setActive(1);
		return group;
	}

	static Employee employee(int id, String username, String firstname, int usergroup, int status, int active) {
		Employee employee = new Employee();
		employee.setEmployeeId(id);
		employee.setUsername(username);
		employee.setFirstname(firstname);
		// Every employee shares the surname Walker and the same password hash; only id, username,
		// first name, group, status and user_active differ.
		employee.setSurname("Walker");
		employee.setPassword(util_String.md5(PASSWORD));
		employee.setUsergroup(usergroup);
		employee.setStatus(status);
		employee.setUser_active(active);
		return employee;
	}

	static Project project(int id, String name, String reference) {
		Project project = new Project();
		project.setProjectid(id);
		project.setSitename(name);
		project.setProjectReference(reference);
		project.setActive(1);
		return project;
	}

	static ProjectPermissions projectPermission(int id, int employee, int project, int category) {
		ProjectPermissions permission = new ProjectPermissions();
		// The row id goes into setSitehseId.
		permission.setSitehseId(id);
		permission.setEmployeeid(employee);
		permission.setProjectid(project);
		permission.setCatid(category);
		return permission;
	}

	static Permissions permission(int id, int group, int write) {
		Permissions permission = new Permissions();
		permission.setModulepermissionsId(id);
		// Every permission row is for module "SO" with read 1 and active 1; only group and write
		// vary.
		permission.setModuleid("SO");
		permission.setUsergroupid(group);
		permission.setRead(1);
		permission.setWrite(write);
		permission.setActive(1);
		return permission;
	}
}
