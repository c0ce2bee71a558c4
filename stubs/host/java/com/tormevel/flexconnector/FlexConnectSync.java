/*
 * Stand-in for FlexConnect's sync service (another app, not rebuilt): it keeps a sync master row
 * per sync name, naming the library helper that carries it, and calls that helper as FlexConnect
 * does: doSync with a new sync history row (a pull for data helpers, a push for upload helpers,
 * clean or not) and doExport. The connection state it hands over is the stored one
 * (util_Persist.retrieveConnectionState), so its base URL setting decides the server.
 */
package com.tormevel.flexconnector;

import android.content.Context;

import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.utilities.util_Persist;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FlexConnectSync {

	public static final String HELPERS = "com.tormevel.flexlibrary.content.helper";

	/** Time between two runs of a sync, in milliseconds. */
	public static final long FREQUENCY = 3600000L;

	/** The helper class of this simple name under content/helper (data/**, upload/**). */
	public static Class<?> helper(String simpleName) throws ClassNotFoundException {
		File root = new File(FlexConnectSync.class.getResource("/" + HELPERS.replace('.', '/')).getPath());
		String path = find(root, simpleName + ".class");
		if (path == null) {
			throw new ClassNotFoundException(simpleName);
		}
		return Class.forName(HELPERS + path.substring(0, path.length() - 6).replace('/', '.'));
	}

	private static String find(File dir, String name) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().equals(name)) {
				return "/" + name;
			}
			String below = files[i].isDirectory() ? find(files[i], name) : null;
			if (below != null) {
				return "/" + files[i].getName() + below;
			}
		}
		return null;
	}

	/** True for the helpers that push queued records (content/helper/upload/**). */
	public static boolean upload(Class<?> helper) {
		return helper.getName().startsWith(HELPERS + ".upload.");
	}

	/** The sync master row of this name; one for the helper is added first when there is none. */
	public static SyncMaster master(Context context, String name, Class<?> helper) {
		if (!Helper_Sync.checkEnabled(context, name)) {
			SyncMaster sync = new SyncMaster();
			sync.setMaster(name, name, upload(helper) ? 2 : 1, 0, helper.getName(), FREQUENCY, 0L, 0L, 1);
			ArrayList<SyncMaster> list = new ArrayList<SyncMaster>();
			list.add(sync);
			Helper_Sync.insertSyncList2(context, list);
		}
		return Helper_Sync.getSyncName(context, name);
	}

	/** Runs doSync of the helper the named row names; returns the history row it was given. */
	public static SyncHistory sync(Context context, String name, boolean clean) throws Exception {
		SyncMaster sync = Helper_Sync.getSyncName(context, name);
		SyncHistory history = new SyncHistory();
		history.setName(name);
		history.setDate(System.currentTimeMillis());
		call(sync, "doSync", new Class<?>[] { Context.class, ConnectionState.class, SyncMaster.class, SyncHistory.class, Boolean.class },
				context, util_Persist.retrieveConnectionState(context), sync, history, clean);
		return history;
	}

	/** Runs doExport of the helper the named row names. */
	public static void export(Context context, String name) throws Exception {
		SyncMaster sync = Helper_Sync.getSyncName(context, name);
		call(sync, "doExport", new Class<?>[] { Context.class, ConnectionState.class, SyncMaster.class },
				context, util_Persist.retrieveConnectionState(context), sync);
	}

	private static void call(SyncMaster sync, String method, Class<?>[] types, Object... args) throws Exception {
		Object helper = Class.forName(sync.getHelper()).getDeclaredConstructor().newInstance();
		try {
			helper.getClass().getMethod(method, types).invoke(helper, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}
}
