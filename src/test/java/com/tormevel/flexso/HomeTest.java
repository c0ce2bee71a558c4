/*
 * Robolectric tests of HomeActivity's start-up and session handling. They cover the prompt when
 * FlexConnect is absent and waiting for a running sync before the history fragment appears. They
 * also check that an expired session goes to LoginActivity unless the device is personal, that
 * resuming extends the session, and logout. Every test but the first builds its data with
 * AppData.install and logs in through AppData.home; the session and connection state are changed
 * through util_Persist between starts.
 */
package com.tormevel.flexso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexso.login.LoginActivity;
import com.tormevel.flexso.ui.HomeActivity;
import com.tormevel.flexso.ui.history.SO_History;
import com.tormevel.host.AppLauncher;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	@Test
	public void withoutFlexConnectHomePointsToIt() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("FlexConnect Application", shadowOf(dialog).getTitle());
		// The neutral button opens FlexConnect's store page.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		AppLauncher.settle();
		assertEquals("market://details?id=com.tormevel.flexconnector",
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void liveSessionWaitsForTheSyncThenShowsTheHistory() throws Exception {
		AppData.install();
		// A syncState of 1 keeps home on its sync text; setting it to 0 and settling lets home
		// load the history.
		FlexConnectHost.syncState = 1;
		Activity home = AppData.home();
		assertNotNull(home.findViewById(R.id.syncText));
		FlexConnectHost.syncState = 0;
		AppLauncher.settle();
		assertNull(home.findViewById(R.id.syncText));
		assertTrue(((HomeActivity) home).getSupportFragmentManager()
				.findFragmentById(R.id.history_frame) instanceof SO_History);
		// John is employee 5's first name.
		assertEquals(" Pending Observations Records - John", home.getTitle().toString());
	}

	@Test
	public void expiredSessionGoesToLoginUnlessTheDeviceIsPersonal() throws Exception {
		Application app = AppData.install();
		AppData.home();
		Session sess = util_Persist.retrieveSession(app);
		// A timeout one millisecond in the past makes the stored session expired.
		sess.setSession_timeout(System.currentTimeMillis() - 1);
		util_Persist.storeSession(app, sess);
		Activity home = AppData.start(new Intent(app, HomeActivity.class));
		assertEquals(LoginActivity.class, AppLauncher.next(home).getClass());
		assertTrue(home.isFinishing());

		ConnectionState state = util_Persist.retrieveConnectionState(app);
		// The session is still expired, but a personal device keeps home open on its history.
		state.setPersonalDevice(true);
		util_Persist.storeConnectionState(app, state);
		home = AppData.start(new Intent(app, HomeActivity.class));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNotNull(home.findViewById(R.id.history_frame));
	}

	@Test
	public void resumingHomeExtendsTheSession() throws Exception {
		Application app = AppData.install();
		AppData.home();
		Session sess = util_Persist.retrieveSession(app);
		sess.setSession_timeout(System.currentTimeMillis() + 60000);
		util_Persist.storeSession(app, sess);
		AppData.start(new Intent(app, HomeActivity.class));
		// Resuming moved the timeout from 60 seconds ahead to more than 3,000,000 ms (50 minutes)
		// ahead.
		assertTrue(util_Persist.retrieveSession(app).getSession_timeout() > System.currentTimeMillis() + 3000000);
	}

	@Test
	public void logoutResetsTheSessionAndTellsFlexConnect() throws Exception {
		Application app = AppData.install();
		Activity home = AppData.home();
		shadowOf(home).clickMenuItem(R.id.mnu_logout);
		assertTrue(home.isFinishing());
		// Logout sets the session's employee id to -1 and broadcasts the EmployeeLogout action.
		assertEquals(-1, util_Persist.retrieveSession(app).getSession_eid());
		assertEquals("com.tormevel.flexconnector.EmployeeLogout",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		// After logout, a new home start goes to login again.
		home = AppData.start(new Intent(app, HomeActivity.class));
		assertEquals(LoginActivity.class, AppLauncher.next(home).getClass());
	}
}
