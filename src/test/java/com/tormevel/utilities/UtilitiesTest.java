/*
 * Robolectric tests of the shared utility classes. They cover the help overlay, ending a session,
 * device and application information and locking the screen orientation. They also cover running
 * shell commands, turning a picked document into a file path, the GPS sync run, and storing data
 * usage and data control. Every test starts with FlexConnectHost installed and closes the provider
 * afterwards.
 */
package com.tormevel.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.content.helper.Helper_DataControl;
import com.tormevel.flexlibrary.content.helper.Helper_DataUsage;
import com.tormevel.flexlibrary.content.helper.Helper_GPS;
import com.tormevel.flexlibrary.content.helper.Helper_Overlay;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.DataControl;
import com.tormevel.flexlibrary.content.model.utilities.DataUsage;
import com.tormevel.flexlibrary.content.model.utilities.FlexGPS;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexso.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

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
	public void helpOverlayIsShownOncePerScreenCompanyAndEmployee() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Session sess = new Session();
		sess.setSession_eid(5);
		// An overlay is remembered per screen name, company and employee. A repeat is hidden,
		// while another screen or another company shows it again.
		assertTrue(overlay(screen, sess, OverLayConstants.PROJECT_HOME));
		assertFalse(overlay(screen, sess, OverLayConstants.PROJECT_HOME));
		assertTrue(overlay(screen, sess, OverLayConstants.PROJECT_PROFILE));
		sess.setCompany(8);
		assertTrue(overlay(screen, sess, OverLayConstants.PROJECT_HOME));
		sess.setCompany(0);

		// Deleting the overlay records of company 0 and employee 5 lets the same overlay show
		// again.
		Helper_Overlay.deleteEmployee(app, 0, 5);
		assertTrue(overlay(screen, sess, OverLayConstants.PROJECT_HOME));

		// overlays switched off for the connection
		ConnectionState cState = new ConnectionState();
		// Overlay value 1 on the stored connection state turns overlays off even after their
		// records are deleted.
		cState.setOverlay(1);
		util_Persist.storeConnectionState(app, cState);
		Helper_Overlay.deleteEmployee(app, 0, 5);
		assertFalse(overlay(screen, sess, OverLayConstants.PROJECT_PROFILE));
	}

	/**
	 * Reports whether doOverlay showed the dialog it was given.
	 */
	static boolean overlay(Activity screen, Session sess, String name) {
		Dialog dialog = new Dialog(screen);
		util_Overlay.doOverlay(screen, sess, name, dialog);
		return dialog.isShowing();
	}

	@Test
	public void killSessionEmptiesTheSessionAndBounces() {
		Session sess = new Session();
		sess.setSession_eid(5);
		sess.setSession_projectsAvailable(new int[] { 3 });
		util_Persist.storeSession(app, sess);
		// Killing the session clears the stored employee and starts the given login screen. The
		// start needs a new task because it comes from the Application context.
		assertTrue(util_Session.killSession(app, LoginActivity.class));
		assertEquals(0, util_Persist.retrieveSession(app).getSession_eid());
		Intent bounce = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), bounce.getComponent().getClassName());
		assertTrue((bounce.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void deviceAndApplicationInformation() {
		assertTrue(util_Device.appInstalled(FlexConnectHost.PACKAGE, app));
		assertFalse(util_Device.appInstalled("com.tormevel.flexaudit", app));
		// The permission is granted before the device id is read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", util_Device.getDeviceID(app));

		Employee employee = new Employee();
		employee.setEmployeeId(5);
		employee.setFirstname("Anna");
		employee.setSurname("Smith");
		Helper_Employee.insertEmployeeList(app, new Employee[] { employee });
		Session sess = new Session();
		sess.setSession_eid(5);
		util_Info.getApplicationInformation(app, sess);
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("app")) {
			logged.add(item.msg);
		}
		assertTrue(logged.contains("1.0 version"));
		assertTrue(logged.contains(app.getPackageName() + " packageName"));
		// The employee name is logged with no space between first name and surname.
		assertTrue(logged.contains("AnnaSmith employeeName"));
	}

	@Test
	public void orientationIsLockedToTheStoredOneAndReleased() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		util_OrientationHelper helper = new util_OrientationHelper(activity);
		RuntimeEnvironment.setQualifiers("land");
		// storeCurrentOrientation reads the configuration at call time. lockOrientation applies
		// that stored value, not the current one, so landscape is still requested after the switch
		// to portrait.
		helper.storeCurrentOrientation();
		RuntimeEnvironment.setQualifiers("port");
		helper.lockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		helper.storeCurrentOrientation();
		helper.lockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// Unlocking hands the orientation back to the sensor.
		helper.unlockCurrentOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
	}

	@Test
	public void shellToolsRunCommandsInOneShell() throws Exception {
		// Both commands run in one shell, so "cd /" changes the directory seen by pwd. The output
		// "42/" becomes "42" once the slash is removed.
		assertEquals("42", LibTools.get_output("cd /", "echo $((6*7))$(pwd)").replace("/", ""));
		assertTrue(LibTools.execute("true"));
		// A nonzero exit status counts as failure. get_output then returns null even though some
		// output was printed.
		assertFalse(LibTools.execute("exit 3"));
		assertNull(LibTools.get_output("echo partial", "exit 1"));
		// get_all_outputs gives the exit status, stdout and stderr, in that order.
		assertArrayEquals(new String[] { "0", "", "oops" }, LibTools.get_all_outputs("echo oops >&2"));
		// More stderr than a pipe holds, written before stdout ends.
		FutureTask<String[]> shell = new FutureTask<String[]>(
				() -> LibTools.get_all_outputs("head -c 200000 /dev/zero | tr '\\0' e >&2", "echo done"));
		// The shell runs on its own thread with a 60-second limit, so a hang fails the test
		// instead of blocking it.
		new Thread(shell).start();
		String[] large = shell.get(60, TimeUnit.SECONDS);
		assertEquals("done", large[1]);
		assertEquals(200000, large[2].length());
	}

	/** A documents provider whose rows give a document_id but no _data, and MediaStore's image rows. */
	public static class Pictures extends ContentProvider {
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MediaStore rows give the file path built from the id the query passes in, such as
			// "/pictures/42.jpg" for 42.
			if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
				MatrixCursor image = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				image.addRow(new Object[] { "/pictures/" + args[0] + ".jpg" });
				return image;
			}
			MatrixCursor document = new MatrixCursor(new String[] { "_id", "document_id" });
			// A document row's document_id is the last segment of the queried Uri.
			document.addRow(new Object[] { 1, uri.getLastPathSegment() });
			return document;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pickedDocumentIsFoundInMediaStoreWithOrWithoutATypePrefix() {
		Robolectric.setupContentProvider(Pictures.class, "test.documents");
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// "image:42" must lose its type prefix before MediaStore is asked for id 42, while the
		// plain "43" is used as it stands.
		assertEquals("/pictures/42.jpg", util_Photo.getRealPathFromURI(app, Uri.parse("content://test.documents/image:42")));
		assertEquals("/pictures/43.jpg", util_Photo.getRealPathFromURI(app, Uri.parse("content://test.documents/43")));
	}

	@Test
	public void gpsSyncRecordsTheRunAndSchedulesTheNext() throws Exception {
		SyncMaster gps = new SyncMaster();
		gps.setName("GPS");
		// The frequency is 900000 ms, 15 minutes, and a reset count of 100 makes the next run the
		// one that clears the history.
		gps.setFrequency(900000L);
		gps.setReset(100);
		ArrayList<SyncMaster> master = new ArrayList<SyncMaster>();
		master.add(gps);
		Helper_Sync.insertSyncList2(app, master);
		SyncMaster item = Helper_Sync.getSyncName(app, "GPS");
		// Twelve earlier rows, so the cut to the latest 10 can be seen.
		for (int i = 0; i < 12; i++) {
			SyncHistory earlier = new SyncHistory();
			earlier.setName("GPS");
			earlier.setDate(i);
			Helper_SyncHistory.insert(app, earlier);
		}
		SyncHistory history = new SyncHistory();
		history.setName("GPS");
		history.setDate(System.currentTimeMillis());

		new Helper_GPS().doSync(app, util_Persist.retrieveConnectionState(app), item, history, false);

		Intent refresh = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.tormevel.flexconnector.receiver.ACTION_REFRESH_SCHEDULE_ALARM", refresh.getAction());
		// The run asks FlexConnect to reschedule its alarm, sending 1 as the sender.
		assertEquals(1, refresh.getIntExtra("SENDER", 0));
		SyncMaster saved = Helper_Sync.getSyncName(app, "GPS");
		assertTrue(saved.getLastsync() > 0);
		// The next run is due one frequency after the last one; a delta of 5 allows for rounding.
		assertEquals(saved.getLastsync() + 900000, saved.getNextsync(), 5);
		// the 101st run clears the history down to its latest 10 rows, then adds its own
		assertEquals(0, saved.getReset());
		List<SyncHistory> runs = Helper_SyncHistory.getSyncHistory(app, "GPS");
		assertEquals(11, runs.size());
		assertEquals(1, runs.get(0).getResult());

		FlexGPS position = new FlexGPS();
		position.setLocalId(99);
		position.setLat("51.5");
		position.setLon("-0.12");
		Helper_GPS.Update(app, position);
		position.setLat("52.1");
		// Updating the same local id twice keeps one state with the latest latitude.
		Helper_GPS.Update(app, position);
		assertEquals("52.1", Helper_GPS.getState(app, 99).getLat());
	}

	@Test
	public void dataUsageIsKeptByDayAndControlByApp() {
		Calendar now = Calendar.getInstance();
		DataUsage today = new DataUsage();
		today.setDate(now.getTimeInMillis());
		today.setDay(now.get(Calendar.DAY_OF_MONTH));
		today.setMonth(now.get(Calendar.MONTH) + 1);
		today.setYear(now.get(Calendar.YEAR));
		today.setSend(100);
		Helper_DataUsage.Save(app, today);
		DataUsage lastMonth = new DataUsage();
		// The row dated 30 days back gets no day, month or year, so only today's row matches
		// getDay.
		lastMonth.setDate(now.getTimeInMillis() - 30L * 24 * 3600 * 1000);
		Helper_DataUsage.Save(app, lastMonth);

		DataUsage stored = Helper_DataUsage.getDay(app);
		assertEquals(100, stored.getSend());
		stored.setSend(250);
		stored.setTotal(250);
		// Update returns the number of rows changed, here 1.
		assertEquals(1, Helper_DataUsage.Update(app, stored));
		assertEquals(250, Helper_DataUsage.getDay(app).getTotal());
		// Only today's row falls in the last week, while totalCount still counts both rows.
		assertEquals(1, Helper_DataUsage.filterLastWeek(app).length);
		assertEquals(2, Helper_DataUsage.totalCount(app));

		DataControl control = new DataControl();
		control.setApp(app.getPackageName());
		control.setRecivedWIFI(2048);
		Helper_DataControl.Save(app, control);
		// Data control rows are kept per package name, so another package finds nothing.
		assertEquals(2048, Helper_DataControl.getControl(app, app.getPackageName()).getRecivedWIFI());
		assertNull(Helper_DataControl.getControl(app, "com.tormevel.flexaudit"));
	}
}
