package com.tormevel.flexlibrary.content;

import android.app.Application;
import android.content.ContentUris;
import android.net.Uri;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexconnector.FlexConnectSync;
import com.tormevel.flexconnector.SyncServer;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** FlexConnect and the sync server stand-ins for the domain sync tests, with the data files of stubs/host/data. */
public abstract class SyncServerFixture {

	Application app;
	SyncServer server;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		FlexConnectHost.install(app);
		server = SyncServer.start();
		util_Persist.storeConnectionState(app, server.connectionState());
		util_Network.MONITOR_URL = server.monitorURL();
	}

	@After
	public void stop() {
		server.stop();
		FlexConnectProvider.close();
	}

	/** Runs the helper's doSync as FlexConnect does, under a sync master row named after the type. */
	SyncHistory sync(String helper, String type, boolean clean) throws Exception {
		FlexConnectSync.master(app, type, FlexConnectSync.helper(helper));
		return FlexConnectSync.sync(app, type, clean);
	}

	static int id(Uri uri) {
		return (int) ContentUris.parseId(uri);
	}
}
