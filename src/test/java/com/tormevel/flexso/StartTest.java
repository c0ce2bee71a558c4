/*
 * Follows a cold start with no stored session. Installing FlexConnectHost sets CrashErrorReporter
 * as the default uncaught-exception handler. The launcher intent then opens SplashActivity, which
 * leads to HomeActivity, which hands over to LoginActivity and finishes itself.
 */
package com.tormevel.flexso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexso.login.LoginActivity;
import com.tormevel.flexso.ui.HomeActivity;
import com.tormevel.flexso.ui.SplashActivity;
import com.tormevel.host.AppLauncher;
import com.tormevel.utilities.CrashErrorReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	@Test
	public void launcherGoesThroughHomeToLoginWithoutSession() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The handler check only holds once the host is installed on the application.
		FlexConnectHost.install(app);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashErrorReporter);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = AppLauncher.startActivity(launch);
		assertEquals(SplashActivity.class, splash.getClass());
		Activity home = AppLauncher.next(splash);
		assertEquals(HomeActivity.class, home.getClass());
		// Without a session, HomeActivity cannot stay open, so the next screen is the login.
		Activity login = AppLauncher.next(home);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(home.isFinishing());
	}
}
