/*
 * Stand-in for the FlexConnect app on the device (another app, not rebuilt): installs its
 * package, registers FlexConnectProvider for every com.tormevel.flexconnector.* authority that
 * the provider contracts and SOConstants name (with the columns their Constants name), and
 * answers bindService for its SyncCheck service with a binder whose doCheck reports no sync
 * running (0).
 */
package com.tormevel.flexconnector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FlexConnectHost {

	public static final String PACKAGE = "com.tormevel.flexconnector";

	/** What SyncCheck.doCheck answers; 0 means no sync is running. */
	public static int syncState = 0;

	public static void install(Application app) {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(info);
		for (String authority : authorities()) {
			Robolectric.setupContentProvider(FlexConnectProvider.class, authority);
		}
		syncState = 0;
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(PACKAGE, PACKAGE + ".service.SyncCheck"),
				new SyncCheckService.Stub() {
					public int doCheck(int control) {
						return syncState;
					}
				});
	}

	/** Every FlexConnect CONTENT_AUTHORITY of the provider contracts and SOConstants. */
	static TreeSet<String> authorities() {
		TreeSet<String> found = new TreeSet<String>();
		List<String> names = new ArrayList<String>();
		File root = new File(FlexConnectHost.class.getResource("/com/tormevel/flexso/R.class").getPath())
				.getParentFile().getParentFile().getParentFile().getParentFile();
		collect(new File(root, "com/tormevel/flexlibrary/content/provider"),
				"com.tormevel.flexlibrary.content.provider", names);
		names.add("com.tormevel.flexso.ui.viewSO.SOConstants");
		for (String name : names) {
			try {
				Field field = Class.forName(name).getDeclaredField("CONTENT_AUTHORITY");
				field.setAccessible(true);
				Object value = field.get(null);
				if (value instanceof String && ((String) value).startsWith(PACKAGE + ".")) {
					found.add((String) value);
					FlexConnectProvider.SCHEMA.put((String) value, columns(name));
				}
			} catch (Throwable notAContract) {
			}
		}
		return found;
	}

	/** The column names (C_* constants) of a contract's Constants class: FlexConnect's schema. */
	private static Set<String> columns(String contract) {
		Set<String> columns = new HashSet<String>();
		try {
			for (Field field : Class.forName(contract + "$Constants").getDeclaredFields()) {
				if (field.getName().startsWith("C_") && field.getType() == String.class) {
					field.setAccessible(true);
					columns.add((String) field.get(null));
				}
			}
		} catch (Throwable noConstants) {
		}
		return columns;
	}

	private static void collect(File dir, String pkg, List<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				collect(file, pkg + "." + name, names);
			} else if (name.endsWith(".class") && !name.contains("$")) {
				names.add(pkg + "." + name.substring(0, name.length() - 6));
			}
		}
	}
}
