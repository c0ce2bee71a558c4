/*
 * The library example on the Robolectric host: does FlexConnect's sync part for the helpers named
 * by -Dexample.helpers (simple names under com.tormevel.flexlibrary.content.helper, comma
 * separated) against the sync server stand-in. A data helper is pull-synced through its doSync,
 * then clean-synced; an upload helper first queues the records of
 * stubs/host/data/queue/<helper>.json through its Save (with "children" rows saved through their
 * own helpers, "$parent" standing for the new record's id; "$helper" names another helper whose
 * Save queues the record; a helper with no Save queues through insertList), is exported with
 * -Dexample.export=true (when it has a doExport) and is push-synced. It prints the rows received,
 * sent and acknowledged and the sync master and history rows each sync leaves. Run it with the
 * README's example command.
 */
package com.tormevel.host;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexconnector.FlexConnectSync;
import com.tormevel.flexconnector.SyncServer;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

	public static final String DEFAULT = "Helper_Employee,Helper_Usergroups,Helper_Project,Helper_Permissions,Helper_SO_record";

	SyncServer server;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FlexConnectHost.install(app);
		server = SyncServer.start();
		util_Persist.storeConnectionState(app, server.connectionState());
		util_Network.MONITOR_URL = server.monitorURL();
		System.out.println("== sync server " + util_Persist.retrieveConnectionState(app).getBaseURL());
		for (String name : System.getProperty("example.helpers", DEFAULT).split(",")) {
			Class<?> helper = FlexConnectSync.helper(name.trim());
			String sync = (FlexConnectSync.upload(helper) ? "up_" : "")
					+ helper.getSimpleName().substring("Helper_".length()).toLowerCase();
			FlexConnectSync.master(app, sync, helper);
			System.out.println("== " + helper.getSimpleName() + " (sync " + sync + ")");
			if (FlexConnectSync.upload(helper)) {
				push(app, helper, sync);
			} else {
				SyncHistory pulled = FlexConnectSync.sync(app, sync, false);
				System.out.println("   pull: " + pulled.getRecords() + " rows received, result " + pulled.getResult());
				SyncHistory clean = FlexConnectSync.sync(app, sync, true);
				System.out.println("   clean sync: " + clean.getRecords() + " rows received, result " + clean.getResult());
			}
			SyncMaster master = Helper_Sync.getSyncName(app, sync);
			System.out.println("   sync master: lastsync " + new Date(master.getLastsync()) + ", nextsync "
					+ new Date(master.getNextsync()) + ", reset " + master.getReset());
			for (SyncHistory row : Helper_SyncHistory.getSyncHistory(app, sync)) {
				System.out.println("   history: " + row);
			}
		}
	}

	void push(Context context, Class<?> helper, String sync) throws Exception {
		File queue = new File("stubs/host/data/queue/" + helper.getSimpleName() + ".json");
		if (queue.exists()) {
			for (JsonElement record : JsonParser.parseString(new String(Files.readAllBytes(queue.toPath()))).getAsJsonArray()) {
				save(context, helper, record.getAsJsonObject(), null);
			}
		}
		int queued = pending(context, helper);
		System.out.println("   queued: " + queued + " records");
		if (Boolean.getBoolean("example.export") && hasExport(helper)) {
			FlexConnectSync.export(context, sync);
			File[] files = new File(Environment.getExternalStorageDirectory(), "Flex/Export").listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				System.out.println("   export: " + files[i] + ", " + Files.readAllLines(files[i].toPath()).size() + " lines");
			}
		}
		SyncHistory pushed = FlexConnectSync.sync(context, sync, false);
		int left = pending(context, helper);
		System.out.println("   push: " + queued + " sent, " + (queued - left) + " acknowledged, " + left
				+ " left queued, result " + pushed.getResult());
	}

	/** Saves the record through the helper's Save, then its "children" through theirs. */
	static void save(Context context, Class<?> helper, JsonObject record, String parent) throws Exception {
		JsonObject children = record.has("children") ? record.remove("children").getAsJsonObject() : new JsonObject();
		for (Map.Entry<String, JsonElement> field : record.entrySet()) {
			if (field.getValue().isJsonPrimitive() && field.getValue().getAsString().equals("$parent")) {
				record.addProperty(field.getKey(), parent);
			}
		}
		if (record.has("$helper")) {
			helper = FlexConnectSync.helper(record.remove("$helper").getAsString());
		}
		Method save = null;
		for (Method method : helper.getMethods()) {
			if (method.getName().equals("Save") && method.getParameterTypes().length == 2) {
				save = method;
			}
		}
		String saved;
		if (save == null) {
			// A helper with no Save queues through insertList, the record keeping its own localId.
			Object item = new Gson().fromJson(record, helper.getMethod("getPush", Context.class).getReturnType().getComponentType());
			helper.getMethod("insertList", Context.class, ArrayList.class).invoke(helper.getDeclaredConstructor().newInstance(),
					context, new ArrayList<Object>(Collections.singletonList(item)));
			saved = record.has("localId") ? record.get("localId").getAsString() : null;
		} else {
			Object id = save.invoke(null, context, new Gson().fromJson(record, save.getParameterTypes()[1]));
			saved = String.valueOf(id instanceof Uri ? ContentUris.parseId((Uri) id) : id);
		}
		for (Map.Entry<String, JsonElement> child : children.entrySet()) {
			for (JsonElement row : child.getValue().getAsJsonArray()) {
				save(context, FlexConnectSync.helper(child.getKey()), row.getAsJsonObject(), saved);
			}
		}
	}

	/** True when the helper has a doExport (not every upload helper has one). */
	static boolean hasExport(Class<?> helper) {
		for (Method method : helper.getMethods()) {
			if (method.getName().equals("doExport")) {
				return true;
			}
		}
		return false;
	}

	/** The number of records the helper's getPush(Context) would send now, -1 if it has none. */
	static int pending(Context context, Class<?> helper) throws Exception {
		try {
			Object items = helper.getMethod("getPush", Context.class).invoke(null, context);
			return items == null ? 0 : Array.getLength(items);
		} catch (NoSuchMethodException e) {
			return -1;
		}
	}

	@After
	public void closeStore() {
		if (server != null) {
			server.stop();
		}
		FlexConnectProvider.close();
	}
}
