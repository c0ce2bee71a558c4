/*
 * Covers the project document, document folder, work order and alert pulls, reading each back
 * through the helpers' filters. It also covers the work order and FLRA pushes, where each parent
 * goes out as its own JSON message with its children nested inside, and the local rows are then
 * removed. Finally it covers the task-time notification, which needs employees and work orders
 * pulled before it can start. Every test gets a fresh server and store from the fixture, so pulls
 * inside one test must come before the reads that depend on them.
 */
package com.tormevel.flexlibrary.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.data.Helper_Alert;
import com.tormevel.flexlibrary.content.helper.data.Helper_ProjectDocuments;
import com.tormevel.flexlibrary.content.helper.data.Helper_WOItem;
import com.tormevel.flexlibrary.content.helper.data.Helper_WorkOrder;
import com.tormevel.flexlibrary.content.helper.data.docs.Helper_DocFolders;
import com.tormevel.flexlibrary.content.helper.upload.Helper_FLRA_attachment;
import com.tormevel.flexlibrary.content.helper.upload.Helper_FLRA_record;
import com.tormevel.flexlibrary.content.helper.upload.wo.Helper_UP_WO_Comment;
import com.tormevel.flexlibrary.content.helper.upload.wo.Helper_UP_WO_Element;
import com.tormevel.flexlibrary.content.helper.upload.wo.Helper_UP_WO_Order;
import com.tormevel.flexlibrary.content.model.data.Alert;
import com.tormevel.flexlibrary.content.model.data.WorkOrder;
import com.tormevel.flexlibrary.content.model.upload.UP_FLRA_attachment;
import com.tormevel.flexlibrary.content.model.upload.UP_FLRA_record;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_WorkOrder;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_comment;
import com.tormevel.flexlibrary.content.model.upload.wo.UP_WO_element;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.utilities.notifications.TaskTime;
import com.tormevel.utilities.util_Persist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Project documents, work orders, alerts, FLRA records and task-time notifications against the data files of stubs/host/data. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderSyncTest extends SyncServerFixture {


	/**
	 * Each pull page holds two rows, so three documents take two pages (2 + 1). The history counts
	 * all three records, which shows that the second page was fetched and stored as well.
	 */
	@Test
	public void projectDocumentsArePulledPageByPageIntoTheirProjectsTree() throws Exception {
		server.pageSize = 2;
		SyncHistory history = sync("Helper_ProjectDocuments", "projectdoc", false);
		assertEquals(1, history.getResult());
		assertEquals(3, history.getRecords());
		// The first entry under the two-id lookup for 1 and 1 is site-plan.pdf, while the one-id
		// lookup for project 1 returns all three documents.
		assertEquals("site-plan.pdf", Helper_ProjectDocuments.getDocumentTree(app, 1, 1)[0].getFilename());
		assertEquals(3, Helper_ProjectDocuments.getDocumentTree(app, 1).length);
		assertTrue(Helper_Sync.getSyncName(app, "projectdoc").getLastsync() > 0);
	}

	/**
	 * The filter is matched against part of the folder name: "orm" finds "Forms" under parent 1,
	 * while "Policies" finds nothing there.
	 */
	@Test
	public void documentFoldersUnderAParentAreFilteredByName() throws Exception {
		assertEquals(1, sync("Helper_DocFolders", "DOC_folders", false).getResult());
		assertEquals("Forms", Helper_DocFolders.getFolderTreeFiltred(app, 1, "orm")[0].getName());
		assertEquals(0, Helper_DocFolders.getFolderTreeFiltred(app, 1, "Policies").length);
	}

	@Test
	public void pulledWorkOrdersAndAlertsReadBackThroughTheirFilters() throws Exception {
		// Work orders, their items, their copied-in rows and alerts are pulled in this order. The
		// unread read below combines orders with the copied-in rows.
		sync("Helper_WorkOrder", "workorders", false);
		sync("Helper_WOItem", "workitems", false);
		sync("Helper_WOCC", "wocc", false);
		sync("Helper_Alert", "alerts", false);

		assertEquals("Fix handrail", Helper_WorkOrder.getOrder(app, 100).getName());
		assertEquals(2, Helper_WOItem.getWO(app, 100).length);
		// Employee 1 owns order 100 unread and is copied in on order 101.
		List<Integer> unread = new ArrayList<Integer>();
		// The unread list for employee 1 holds both the order it owns and the one it is copied in
		// on. Employee 2 gets an empty list.
		for (WorkOrder order : Helper_WorkOrder.getMyUnread(app, 0, 1)) {
			unread.add(order.getWorkorderId());
		}
		assertEquals(2, unread.size());
		assertTrue(unread.contains(100) && unread.contains(101));
		assertEquals(0, Helper_WorkOrder.getMyUnread(app, 0, 2).size());
		// An expired alert and one of another project are left out.
		List<Integer> alerts = new ArrayList<Integer>();
		for (Alert alert : Helper_Alert.getAllActive(app, 1)) {
			alerts.add(alert.getSafetyalertsId());
		}
		assertEquals(1, alerts.size());
		// Only alert 1 passes the active filter for project 1.
		assertEquals(1, (int) alerts.get(0));
	}

	@Test
	public void newOrdersGoOutEachWithItsOwnChildrenWhichGoWithThem() throws Exception {
		int[] orders = new int[2];
		for (int n = 0; n < 2; n++) {
			UP_WO_WorkOrder order = new UP_WO_WorkOrder();
			order.setName("order " + n);
			// Each order gets its own completedate, one apart, so the check at the end proves both
			// that every message carries its own order's value and that the full long survives the
			// JSON.
			order.setCompletedate(1700000000000L + n);
			order.setSubmitted(1);
			orders[n] = id(Helper_UP_WO_Order.Save(app, order));
			UP_WO_comment comment = new UP_WO_comment();
			comment.setLwoid(orders[n]);
			comment.setComment("comment " + n);
			comment.setSubmitted(1);
			Helper_UP_WO_Comment.Save(app, comment);
			UP_WO_element element = new UP_WO_element();
			element.setLwoid(orders[n]);
			element.setName("element " + n);
			Helper_UP_WO_Element.Save(app, element);
		}
		// One sync of the order type also sends the comments and elements saved under it. They are
		// not synced on their own.
		sync("Helper_UP_WO_Order", "up_wo_order", false);

		// Two orders give two separate WO_New messages. They arrive in the order the orders were
		// saved, which is why index n is matched against orders[n].
		List<String> sent = server.received("WO_New");
		assertEquals(2, sent.size());
		for (int n = 0; n < 2; n++) {
			JsonObject order = JsonParser.parseString(sent.get(n)).getAsJsonObject();
			assertEquals(orders[n], order.get("localId").getAsInt());
			assertEquals(1700000000000L + n, order.get("completedate").getAsLong());
			assertEquals(1, order.getAsJsonArray("comments").size());
			assertEquals("comment " + n, order.getAsJsonArray("comments").get(0).getAsJsonObject().get("comment").getAsString());
			assertEquals(1, order.getAsJsonArray("elements").size());
			// Each order's comment and element must leave the local queue along with it.
			assertEquals(0, Helper_UP_WO_Comment.getLocalPush(app, orders[n]).length);
			assertEquals(0, Helper_UP_WO_Element.getLocalPush(app, orders[n]).length);
		}
		assertEquals(0, Helper_UP_WO_Order.getPush(app).length);
	}

	@Test
	public void flraRecordGoesOutWithItsAttachmentsAndBothLeaveTheQueue() throws Exception {
		// The record is saved as submitted, and its attachment is linked to it through fid, the
		// record's local id.
		UP_FLRA_record record = new UP_FLRA_record();
		record.setNumber(501);
		record.setSubmitted(1);
		int fid = id(Helper_FLRA_record.Save(app, record));
		UP_FLRA_attachment attachment = new UP_FLRA_attachment();
		attachment.setFid(fid);
		attachment.setFiletype("jpg");
		attachment.setData("photo");
		Helper_FLRA_attachment.Save(app, attachment);
		sync("Helper_FLRA_record", "up_flra_record", false);

		// The attachment's data travels inside the record's JSON, in its attachments array.
		JsonObject sent = JsonParser.parseString(server.received("FLRA").get(0)).getAsJsonObject();
		assertEquals(501, sent.get("number").getAsInt());
		assertEquals("photo", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("data").getAsString());
		// Both the record and its attachments are removed locally once the push succeeds.
		assertNull(Helper_FLRA_record.getRecord(app, fid));
		assertEquals(0, Helper_FLRA_attachment.getPush(app, fid, false).length);
	}

	@Test
	public void taskTimeShowsOneTimerForAStoredWorkOrderUntilEnded() throws Exception {
		// Employees and work orders are pulled first. The timer's sub text is the name of the
		// session's employee, 1, and order 100 must already be in the store.
		sync("Helper_Employee", "employee", false);
		sync("Helper_WorkOrder", "workorders", false);
		WorkOrder order = Helper_WorkOrder.getOrder(app, 100);
		Session session = new Session();
		session.setSession_eid(1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Starting returns true and posts notification 102 with the task-time title. It also
		// stores the order's id under NOTE_TER_ACTIVE_ID.
		assertTrue(TaskTime.startNotifications(app, session, order, false));
		Notification timer = shadowOf(manager).getNotification(102);
		assertEquals("Task Time Management", shadowOf(timer).getContentTitle().toString());
		assertEquals("Anna Morgan", timer.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		assertEquals(100, util_Persist.retrieveInt(app, "NOTE_TER_ACTIVE_ID"));
		// A second work order does not replace a running timer unless asked to.
		assertFalse(TaskTime.startNotifications(app, session, Helper_WorkOrder.getOrder(app, 101), false));
		assertEquals(100, util_Persist.retrieveInt(app, "NOTE_TER_ACTIVE_ID"));

		// Ending the timer for the same order cancels notification 102 and clears the
		// NOTE_TER_ACTIVE flag.
		TaskTime.endNotifications(app, session, order);
		assertNull(shadowOf(manager).getNotification(102));
		assertFalse(util_Persist.retrieveBoolean(app, "NOTE_TER_ACTIVE"));
	}
}
