/*
 * The start of the app on the Robolectric host: plays the device's part (FlexConnect installed,
 * the sync server stand-in started and the connection state pointed at it, the login data
 * pull-synced from it through the library helpers as FlexConnect does), starts the manifest's
 * launcher activity and follows each activity the app starts, printing its title and visible
 * texts and writing a screenshot to target/screens/. Run it with the README's start command.
 */
package com.tormevel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexconnector.FlexConnectSync;
import com.tormevel.flexconnector.SyncServer;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** The sync names util_Login waits for (and "modules" for the permission check), with their helpers. */
	public static final String[][] LOGIN_DATA = { { "employee", "Helper_Employee" },
			{ "usergroups", "Helper_Usergroups" }, { "projects", "Helper_Project" },
			{ "permissions", "Helper_Permissions" }, { "options", "Helper_FlexOption" },
			{ "projectpermissions", "Helper_ProjectPermissions" },
			{ "subprojectpermissions", "Helper_SubProjectPermissions" }, { "modules", "Helper_Modules" } };

	SyncServer server;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FlexConnectHost.install(app);
		server = SyncServer.start();
		util_Persist.storeConnectionState(app, server.connectionState());
		util_Network.MONITOR_URL = server.monitorURL();
		System.out.println("== sync server " + server.baseURL());
		for (String[] data : LOGIN_DATA) {
			FlexConnectSync.master(app, data[0], FlexConnectSync.helper(data[1]));
			SyncHistory history = FlexConnectSync.sync(app, data[0], false);
			System.out.println("   " + data[0] + ": " + history.getRecords() + " rows received");
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = startActivity(launch);
		int shot = 0;
		while (activity != null) {
			print(activity, ++shot);
			activity = next(activity);
		}
	}

	@After
	public void closeStore() {
		if (server != null) {
			server.stop();
		}
		FlexConnectProvider.close();
	}

	/** Builds, starts and shows the activity the intent names. */
	public static Activity startActivity(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper and background work until nothing is left for the next few seconds. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// AsyncTask work runs on real threads: let it finish (up to 10 s) before time moves on.
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			for (int wait = 0; wait < 1000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); wait++) {
				sleep(10);
			}
			sleep(10);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/** The next activity this one started, started in turn; null when it started none. */
	public static Activity next(Activity activity) throws ClassNotFoundException {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return startActivity(intent);
	}

	/** Prints the activity, its title, texts and any dialog shown, and writes its screenshot. */
	public static void print(Activity activity, int number) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
		System.out.println(texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder dialogTexts = new StringBuilder();
			texts(dialog.getWindow().getDecorView(), dialogTexts);
			System.out.println("   dialog: " + dialogTexts);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", number, activity.getClass().getSimpleName()));
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file.getPath());
	}

	static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			out.append("   ").append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
