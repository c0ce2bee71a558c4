/*
 * Runs the library's sync jobs under Robolectric against a SyncServer started over a temporary
 * folder. Each test writes the server's answer as a JSON file per type and registers a sync entry
 * through Helper_Sync. It then calls a helper's doSync or doExport and checks the local tables,
 * the stored entry, the history and what the server received. start wires the host, the connection
 * state and util_Network to the running server, and stop tears both down after each test. The
 * helpers at the end build the JSON rows, sync entries, history objects and queued records the
 * tests use.
 */
package com.tormevel.flexlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.os.Environment;

import com.google.gson.Gson;
import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexconnector.SyncServer;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.Helper_SyncHistory;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.upload.Helper_ErrorNotifier;
import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_attachment;
import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_record;
import com.tormevel.flexlibrary.content.model.upload.UP_ErrorNotifier;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_attachment;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_record;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.ServerRegisterRequest;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.tormevel.utilities.util_Network;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_RegisterEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The library's sync jobs through the helpers and util_Network against the sync server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	/**
	 * Each test gets a fresh folder for the server's data files, so no test sees another's rows.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	Application app;
	SyncServer server;
	ConnectionState cState;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Installed first, before any helper reaches the content provider.
		FlexConnectHost.install(app);
		// The connection-state file is copied into the folder before SyncServer.start runs over
		// it.
		Files.copy(new File("stubs/host/data/connectionstate.json").toPath(), data.getRoot().toPath().resolve("connectionstate.json"));
		server = SyncServer.start(data.getRoot());
		// Stores the running server's connection state, which is then read back as cState, so
		// every request in the tests goes to this server.
		util_Persist.storeConnectionState(app, server.connectionState());
		// Calls that use MONITOR_URL reach this server too.
		util_Network.MONITOR_URL = server.monitorURL();
		cState = util_Persist.retrieveConnectionState(app);
	}

	@After
	public void stop() {
		server.stop();
		FlexConnectProvider.close();
	}

	@Test
	public void pullPagesThenOnlyNewerRowsAndCleanSyncDropsRowsTheServerNoLonger() throws Exception {
		// With pages of 2, the five rows come back as 2, 2 and 1, so one pull has to follow the
		// pages to store all five.
		server.pageSize = 2;
		write("employee", "[" + employee(1, 10) + "," + employee(2, 20) + "," + employee(3, 30) + "," + employee(4, 40) + "," + employee(5, 50) + "]");
		// The entry starts with reset 0; the assertion below shows it is 1 after one run.
		master("employee", 0);
		assertEquals(5, pullEmployees(false).getRecords());
		assertEquals(5, Helper_Employee.getEmployeeCount(app));
		SyncMaster sync = Helper_Sync.getSyncName(app, "employee");
		assertTrue(sync.getLastsync() > 0);
		// nextsync is lastsync plus the 3600000 ms interval that master gives the entry, one hour
		// later.
		assertEquals(sync.getLastsync() + 3600000L, (long) sync.getNextsync());
		assertEquals(1, sync.getReset());

		// lastsync is in milliseconds and row updated values in seconds, so it is divided by 1000;
		// row 3 is then stamped 60 s after the last sync.
		long since = sync.getLastsync() / 1000;
		write("employee", "[" + employee(1, 10) + "," + employee(2, 20) + "," + employee(3, since + 60) + "]");
		// Incremental pull: only row 3 is newer than the last sync, so it counts 1 record, while
		// rows 1 and 2 (updated 10 and 20) are not counted.
		assertEquals(1, pullEmployees(false).getRecords());
		// A clean pull takes all three server rows and drops local rows 4 and 5, which the server
		// no longer lists, leaving 3.
		SyncHistory clean = pullEmployees(true);
		assertEquals(3, clean.getRecords());
		assertEquals(1, clean.getResult());
		assertEquals(3, Helper_Employee.getEmployeeCount(app));
		assertNull(Helper_Employee.getEmployeebyUsername(app, "user4"));
		// Three pulls leave three history rows for employee, so each doSync saves its history.
		assertEquals(3, Helper_SyncHistory.getSyncCountType(app, "employee"));
	}

	@Test
	public void resetAnswerClearsTheTable() throws Exception {
		write("employee", "[" + employee(1, 1) + "," + employee(2, 1) + "]");
		master("employee", 0);
		pullEmployees(false);
		// The file now holds only a 99053 result and no rows, so the table is cleared and nothing
		// refills it.
		write("employee", "{\"result\":99053}");
		pullEmployees(false);
		assertEquals(0, Helper_Employee.getEmployeeCount(app));
	}

	@Test
	public void resetAnswerOnAnIncrementalPullRefillsTheTableWithEveryRecord() throws Exception {
		write("employee", "[" + employee(1, 1) + "," + employee(2, 1) + "]");
		master("employee", 0);
		pullEmployees(false);
		// Here the 99053 answer carries rows 1 and 3: the table is cleared and refilled with just
		// those, so user2 is gone, the count is 2 and the run reports result 1.
		write("employee", "{\"result\":99053,\"rows\":[" + employee(1, 1) + "," + employee(3, 1) + "]}");
		assertEquals(1, pullEmployees(false).getResult());
		assertEquals(2, Helper_Employee.getEmployeeCount(app));
		assertNotNull(Helper_Employee.getEmployeebyUsername(app, "user3"));
	}

	@Test
	public void errorAnswerEndsThePullWithoutSavingIt() throws Exception {
		// A result of 0 with rows: nothing is saved, the history result is 0, and lastsync stays
		// 0, so the next run starts from the beginning again.
		write("employee", "{\"result\":0,\"rows\":[" + employee(1, 1) + "]}");
		master("employee", 0);
		assertEquals(0, pullEmployees(false).getResult());
		assertEquals(0, Helper_Employee.getEmployeeCount(app));
		assertEquals(0L, (long) Helper_Sync.getSyncName(app, "employee").getLastsync());
	}

	@Test
	public void historyOfTheSyncIsCutToTheLatestTenWhenResetPassesHundred() throws Exception {
		write("employee", "[" + employee(1, 1) + "]");
		// Entry created with reset 100; after the run, reset is back to 0.
		master("employee", 100);
		// Twelve history rows each for employee and usergroups. After the pull, employee has 11,
		// which fits ten kept plus this run's own row, while usergroups keeps all 12, so only the
		// synced name is cut.
		for (int i = 0; i < 12; i++) {
			Helper_SyncHistory.insert(app, history("employee"));
			Helper_SyncHistory.insert(app, history("usergroups"));
		}
		pullEmployees(false);
		assertEquals(0, Helper_Sync.getSyncName(app, "employee").getReset());
		assertEquals(11, Helper_SyncHistory.getSyncCountType(app, "employee"));
		assertEquals(12, Helper_SyncHistory.getSyncCountType(app, "usergroups"));
	}

	@Test
	public void pushDeletesAcknowledgedRecordsWithTheirAttachmentsAndKeepsTheRest() throws Exception {
		// The attachment makes the request larger than one 512k post, so it goes in chunks.
		String photo = String.join("", Collections.nCopies(50000, "photodata/"));
		// submitted 1 queues a record for upload; the draft with submitted 0 is neither sent nor
		// counted.
		int sent = record(1, photo);
		int refused = record(1, "refused-photo");
		int draft = record(0, "draft-photo");
		// The server answers this local id with a failing result, so the record and its attachment
		// stay queued.
		server.refuse("SafetyObservations", refused);
		SyncHistory history = history("up_so_record");
		new Helper_SO_record().doSync(app, cState, master("up_so_record", 0), history, false);

		// The accepted record is deleted together with its attachments, so getPush on its id
		// returns an empty array.
		assertNull(Helper_SO_record.getRecord(app, sent));
		assertEquals(0, Helper_SO_attachment.getPush(app, sent, false).length);
		assertNotNull(Helper_SO_record.getRecord(app, refused));
		assertEquals(1, Helper_SO_attachment.getPush(app, refused, false).length);
		assertNotNull(Helper_SO_record.getRecord(app, draft));
		List<String> received = server.received("SafetyObservations");
		assertEquals(1, received.size());
		// The body is the record's JSON with the attachment data inside; the check that the long
		// photo text appears whole shows the chunks were joined again.
		UP_SO_record stored = new Gson().fromJson(received.get(0), UP_SO_record.class);
		assertEquals(sent, stored.getLocalId());
		assertTrue(received.get(0).contains(photo));
		// records counts both submitted records, the accepted and the refused one.
		assertEquals(2, history.getRecords());
		assertTrue(Helper_Sync.getSyncName(app, "up_so_record").getLastsync() > 0);
	}

	@Test
	public void crashReportsGoToTheMonitorAndRefusedOnesStayQueued() throws Exception {
		int sent = report("java.lang.IllegalStateException: boom");
		int refused = report("refused");
		server.refuse("ErrorNotifier", refused);
		SyncHistory history = history("up_errornotifier");
		new Helper_ErrorNotifier().doSync(app, cState, master("up_errornotifier", 0), history, false);

		// Only the refused report is still queued.
		UP_ErrorNotifier[] left = Helper_ErrorNotifier.getPush(app);
		assertEquals(1, left.length);
		assertEquals(refused, left[0].getLocalId());
		List<String> received = server.received("ErrorNotifier");
		assertEquals(1, received.size());
		assertEquals(sent, new Gson().fromJson(received.get(0), UP_ErrorNotifier.class).getLocalId());
		assertTrue(received.get(0).contains("boom"));
		// The run reports result 1 although one report was refused; records counts both, and one
		// history row is saved.
		assertEquals(1, history.getResult());
		assertEquals(2, history.getRecords());
		assertEquals(1, Helper_SyncHistory.getSyncCountType(app, "up_errornotifier"));
	}

	@Test
	public void exportWritesSubmittedRecordsAndKeepsThem() throws Exception {
		record(1, "exported-photo");
		record(0, "draft-photo");
		// Writes one line per submitted record to Flex/Export/SafetyObservations under external
		// storage; the draft is skipped, and getPush still returns the submitted record because
		// exporting deletes nothing.
		new Helper_SO_record().doExport(app, cState, master("up_so_record", 0));
		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "Flex/Export/SafetyObservations").toPath());
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).contains("exported-photo"));
		assertEquals(1, Helper_SO_record.getPush(app).length);
	}

	@Test
	public void eventAndRegistrationReachTheServer() throws Exception {
		// registerAnEvent returns the server's result, 1 here, and the server keeps the event body
		// it got.
		assertEquals(1, util_RegisterEvent.registerAnEvent(cState, "deviceStarted"));
		assertTrue(server.registered().get(0).contains("deviceStarted"));

		ServerRegisterRequest request = new ServerRegisterRequest();
		request.setAction("appRegister");
		request.setType("EQ_NEW");
		// SyncPush.Files is an inner class, so it needs an enclosing SyncPush instance.
		SyncPush.Files item = new SyncPush().new Files();
		item.setData("{\"localId\":7,\"name\":\"Drill\"}");
		request.setItems(new SyncPush.Files[] { item });
		// The request's toString() is the body sent. The response echoes localId 7 from the item
		// data with a server id above 0, and the server files the item under type EQ_NEW.
		SyncPush.Response response = util_Network.pushRegister(cState, request.toString());
		assertEquals(1, response.getResult());
		assertEquals(7, response.getFiles()[0].getLocalid());
		assertTrue(response.getFiles()[0].getServerId() > 0);
		assertEquals(1, server.received("EQ_NEW").size());
	}

	@Test
	public void unencryptedApiCarriesTheSameRequest() throws Exception {
		write("employee", "[" + employee(1, 1) + "," + employee(2, 1) + "]");
		SyncPull.Request request = new SyncPull().new Request();
		request.setAction("download");
		request.setType("employee");
		// updatedate 1 is the value askAgainForEveryRecord uses to ask for every record, so both
		// rows come back.
		request.setUpdatedate(1L);
		// The same request, serialised with Gson, goes through postSync_PACKED along with its
		// queueid, which is "" by default.
		SyncPull.SyncResponse response = util_Network.postSync_PACKED(cState, new Gson().toJson(request), request.getQueueid());
		assertEquals(1, response.getResult());
		assertEquals(2, response.getFiles().length);
	}

	/**
	 * Reads the stored employee entry fresh on each call, so each run starts from the lastsync the
	 * previous run saved; it returns the history that doSync filled in.
	 */
	SyncHistory pullEmployees(boolean clean) throws Exception {
		SyncHistory history = history("employee");
		new Helper_Employee().doSync(app, cState, Helper_Sync.getSyncName(app, "employee"), history, clean);
		return history;
	}

	/**
	 * Inserts an entry named name with a 3600000 ms interval and the given reset, then reads it
	 * back, so tests work with the stored copy.
	 */
	SyncMaster master(String name, int reset) {
		SyncMaster sync = new SyncMaster();
		sync.setMaster(name, name, 1, reset, "", 3600000L, 0L, 0L, 1);
		ArrayList<SyncMaster> list = new ArrayList<SyncMaster>();
		list.add(sync);
		Helper_Sync.insertSyncList2(app, list);
		return Helper_Sync.getSyncName(app, name);
	}

	/**
	 * The history starts with the current time in milliseconds; result and records are left for
	 * doSync to set.
	 */
	static SyncHistory history(String name) {
		SyncHistory history = new SyncHistory();
		history.setName(name);
		history.setDate(System.currentTimeMillis());
		return history;
	}

	/** Queues an SO record with one attachment; returns its local id. */
	int record(int submitted, String photo) {
		// Saves a record with project 1 and the given submitted value, then one attachment whose
		// sid is the record's new row id, parsed from the returned Uri.
		UP_SO_record record = new UP_SO_record();
		record.setProjectid(1);
		record.setSubmitted(submitted);
		int id = (int) ContentUris.parseId(Helper_SO_record.Save(app, record));
		UP_SO_attachment attachment = new UP_SO_attachment();
		attachment.setSid(id);
		attachment.setData(photo);
		Helper_SO_attachment.Save(app, attachment);
		return id;
	}

	/**
	 * Queues one crash report with the given stack trace and returns its local id.
	 */
	int report(String stacktrace) {
		UP_ErrorNotifier report = new UP_ErrorNotifier();
		report.setStacktrace(stacktrace);
		return (int) ContentUris.parseId(Helper_ErrorNotifier.Save(app, report));
	}

	/**
	 * username is "user" + id, so employee(4, …) gives user4, the name the first test looks up
	 * after the clean sync.
	 */
	static String employee(int id, long updated) {
		return "{\"employeeId\":" + id + ",\"username\":\"user" + id + "\",\"status\":1,\"updated\":" + updated + "}";
	}

	/**
	 * Writes type.json into the temporary folder, replacing any earlier contents, so each call
	 * sets the server's next answer for that type.
	 */
	void write(String type, String json) throws Exception {
		Files.write(data.getRoot().toPath().resolve(type + ".json"), json.getBytes("UTF-8"));
	}
}
