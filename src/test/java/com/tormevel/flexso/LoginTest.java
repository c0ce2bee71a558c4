/*
 * Robolectric tests of the login screen. Each test fills the store through AppData.install(),
 * types a username and password through AppData.login() and then checks the toast, whether the
 * screen finished, the stored Session and the upload events queued by Helper_Events. A successful
 * login opens HomeActivity. A refused one leaves the login screen open, stores no session and
 * queues no event.
 */
package com.tormevel.flexso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ViewFlipper;

import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.upload.Helper_Events;
import com.tormevel.flexlibrary.content.model.upload.UP_Event;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexso.ui.HomeActivity;
import com.tormevel.host.AppLauncher;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * JUnit runs this after every test, even a failed one, so the provider is closed before the
	 * next test calls AppData.install().
	 */
	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	@Test
	public void employeeLoginStoresSessionAndEventThenOpensHome() throws Exception {
		Application app = AppData.install();
		// Mixed case and a trailing space still resolve to the same employee as "jsmith" in the
		// other tests.
		Activity login = AppData.login("JSmith ", AppData.PASSWORD);
		assertTrue(login.isFinishing());
		// AppLauncher.next returns the activity the finishing login screen started.
		assertEquals(HomeActivity.class, AppLauncher.next(login).getClass());
		Session sess = util_Persist.retrieveSession(app);
		assertEquals(5, sess.getSession_eid());
		assertEquals(1, sess.getSession_usergroup());
		assertArrayEquals(new int[] { 11, 12 }, sess.getSession_projectsAvailable());
		// The timeout is an absolute time in milliseconds, so it is compared with the current
		// clock.
		assertTrue(sess.getSession_timeout() > System.currentTimeMillis());
		UP_Event[] events = Helper_Events.getPush(app);
		assertEquals(1, events.length);
		assertEquals("APP_deviceLogin", events[0].getSource());
		// The source id joins the company and the employee id; a direct employee has company 0,
		// giving "0_5".
		assertEquals("0_5", events[0].getSourceid());
	}

	@Test
	public void subEmployeeLoginStoresItsCompany() throws Exception {
		Application app = AppData.install();
		Activity login = AppData.login("sfitter", AppData.PASSWORD);
		assertEquals(HomeActivity.class, AppLauncher.next(login).getClass());
		Session sess = util_Persist.retrieveSession(app);
		assertEquals(501, sess.getSession_eid());
		assertEquals(40, sess.getCompany());
		// A sub-employee's id carries its company instead: company 40 and id 501 give "40_501".
		assertEquals("40_501", Helper_Events.getPush(app)[0].getSourceid());
	}

	@Test
	public void emptyFieldsAreRefusedInOrder() throws Exception {
		AppData.install();
		// A blank username is refused before the password is looked at. The second attempt passes
		// the username check, so it fails on the blank password.
		Activity login = AppData.login(" ", "");
		assertEquals("Username cannot be empty", ShadowToast.getTextOfLatestToast());
		login = AppData.login("jsmith", " ");
		assertEquals("Password cannot be empty", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void refusedLoginsShowTheirErrorAndTheInputsAgain() throws Exception {
		Application app = AppData.install();
		String[][] cases = { { "nobody", AppData.PASSWORD, "Employee Not Found" },
				{ "jsmith", "wrong", "Invalid Login Details" },
				{ "locked", AppData.PASSWORD, "Account Locked or Terminated" },
				{ "nogroup", AppData.PASSWORD, "User Group Not Set" },
				{ "nocat", AppData.PASSWORD, "No category permission assigned" },
				{ "sfitter", "wrong", "Invalid Login Details" } };
		for (String[] c : cases) {
			Activity login = AppData.login(c[0], c[1]);
			// Only the end of the toast is compared; the username is passed as the assertion
			// message to show which case failed.
			assertTrue(c[0], ShadowToast.getTextOfLatestToast().endsWith(c[2]));
			// Child 1 of the flipper is the one holding the input fields.
			assertEquals(1, ((ViewFlipper) login.findViewById(R.id.flipper)).getDisplayedChild());
			assertFalse(login.isFinishing());
		}
		// No failed attempt may leave a session or a login event behind.
		assertTrue(util_Persist.retrieveSession(app).getSession_eid() <= 0);
		assertEquals(0, Helper_Events.getPush(app).length);
	}

	@Test
	public void loginWaitsForEachMissingBulkSyncAndStopsOffline() throws Exception {
		Application app = AppData.install();
		Helper_Sync.bulkSetNext(app, new String[] { "permissions" }, 0L, true);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both mobile and Wi-Fi network info leaves the device offline, so the
		// outstanding sync cannot be fetched during login.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		Activity login = AppData.login("jsmith", AppData.PASSWORD);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Sync Not Complete and Not Currently Online"));
		assertFalse(login.isFinishing());
		assertEquals(0, Helper_Events.getPush(app).length);
	}
}
