/*
 * Runs the staff-side syncs end to end through the fixture's sync call, then checks both what the
 * server received and what is left in the local store. Push tests save a parent row first, take
 * its local id from the Uri that Save returns, and set that id on each child row, so children can
 * only be saved after their parent. Pull tests run their syncs in order, because the reads at the
 * end combine rows from several pulls. After every push the test expects the pushed rows, children
 * included, to be gone from the local queues.
 */
package com.tormevel.flexlibrary.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.data.hr.Helper_EmployeeTA;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployeeTraining;
import com.tormevel.flexlibrary.content.helper.data.training.Helper_ManditoryTraining;
import com.tormevel.flexlibrary.content.helper.upload.stock.Helper_UP_STKTransfer;
import com.tormevel.flexlibrary.content.helper.upload.stock.Helper_UP_STKTransferItem;
import com.tormevel.flexlibrary.content.helper.upload.stock.Helper_UP_STK_AddItem;
import com.tormevel.flexlibrary.content.helper.upload.stock.Helper_UP_STK_AddStock;
import com.tormevel.flexlibrary.content.helper.upload.training.Helper_TM_Answer;
import com.tormevel.flexlibrary.content.helper.upload.training.Helper_TM_Assessment;
import com.tormevel.flexlibrary.content.helper.upload.training.Helper_UP_Orientation;
import com.tormevel.flexlibrary.content.helper.upload.training.Helper_UP_Toolbox;
import com.tormevel.flexlibrary.content.helper.upload.training.Helper_UP_ToolboxAttendance;
import com.tormevel.flexlibrary.content.helper.upload.training.Helper_UP_ToolboxChecks;
import com.tormevel.flexlibrary.content.model.hr.EmployeeTimeAttendanceStatus;
import com.tormevel.flexlibrary.content.model.upload.UP_TOR_Orientation;
import com.tormevel.flexlibrary.content.model.upload.UP_TTX_Attendance;
import com.tormevel.flexlibrary.content.model.upload.UP_TTX_Check;
import com.tormevel.flexlibrary.content.model.upload.UP_TTX_Toolbox;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_AddItem;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_AddStock;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_Transfer;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_TransferItem;
import com.tormevel.flexlibrary.content.model.upload.training.UP_TM_Answer;
import com.tormevel.flexlibrary.content.model.upload.training.UP_TM_Assessment;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;
import com.tormevel.utilities.util_Persist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HR, training, subcontractor and stock syncs against stubs/host/data. */
@RunWith(RobolectricTestRunner.class)
public class StaffSyncTest extends SyncServerFixture {

	/**
	 * Employee 2 is seeded locally with status 1 before the pull. The pull reports one record and
	 * gives employee 1 status 1, while employee 2 must come back at 0, so the pull also resets an
	 * employee it did not send.
	 */
	@Test
	public void attendancePullResetsTheProjectsOtherEmployees() throws Exception {
		sync("Helper_Employee", "employee", false);
		sync("Helper_ProjectPermissions", "projectpermissions", false);
		// The session is stored before the attendance sync runs, naming project 1 as both the
		// current project and the only available one.
		Session session = new Session();
		session.setSession_pid(1);
		session.setSession_projectsAvailable(new int[] { 1 });
		util_Persist.storeSession(app, session);
		EmployeeTimeAttendanceStatus in = new EmployeeTimeAttendanceStatus();
		in.setEmployeeId(2);
		in.setCurrentstatus(1);
		// Writes employee 2's status straight into the store so that the reset checked at the end
		// is visible.
		Helper_EmployeeTA.processList(app, new EmployeeTimeAttendanceStatus[] { in });

		assertEquals(1, sync("Helper_EmployeeTA", "employeetastatus", false).getRecords());
		assertEquals(1, Helper_EmployeeTA.getStatusForEmployeeId(app, 1).getCurrentstatus());
		assertEquals(20240102, Helper_EmployeeTA.getStatusForEmployeeId(app, 1).getDayid());
		assertEquals(0, Helper_EmployeeTA.getStatusForEmployeeId(app, 2).getCurrentstatus());
	}

	@Test
	public void subcontractorStaffReadBackByProjectAndMandatoryTraining() throws Exception {
		// The four pulls fill subcontractor projects, their staff, staff training and project
		// mandatory training, and each read below joins rows from them.
		sync("Helper_SubProjects", "subprojects", false);
		sync("Helper_SubEmployee", "subemployees", false);
		sync("Helper_SubEmployeeTraining", "subemployeestraining", false);
		sync("Helper_ManditoryTraining", "projectManditoryTraining", false);
		assertEquals("Sparks", Helper_SubEmployee.getIDSS(app, 2)[0].getSurname());
		// The lowercase filter "rig" finds the row whose surname is "Rigger", so this lookup
		// matches on part of a name.
		assertEquals("Rigger", Helper_SubEmployee.filterCompany(app, 1, "rig").get(0).getSurname());
		// Employee 1 passes the check against project 1's mandatory training ids and employee 2
		// fails it, so one call covers both outcomes.
		assertTrue(Helper_SubEmployeeTraining.EmployeeManditoryCheck(app, Helper_ManditoryTraining.getProjectIDS(app, 1), 1));
		assertFalse(Helper_SubEmployeeTraining.EmployeeManditoryCheck(app, Helper_ManditoryTraining.getProjectIDS(app, 1), 2));
	}

	@Test
	public void assessmentPushSendsAnswersAndAdvancesTheSchedule() throws Exception {
		UP_TM_Assessment assessment = new UP_TM_Assessment();
		assessment.setEid(2);
		assessment.setMid(1);
		assessment.setSubmitted(1);
		// The assessment's local id becomes the answer's liid, which is how the push finds the
		// answers that belong to this assessment.
		int aid = id(Helper_TM_Assessment.Save(app, assessment));
		UP_TM_Answer answer = new UP_TM_Answer();
		answer.setLiid(aid);
		answer.setAnswer("Yes");
		Helper_TM_Answer.Save(app, answer);

		// One sync covers the assessment and its answers. A result of 1 and a later lastsync show
		// that it finished.
		SyncHistory history = sync("Helper_TM_Assessment", "TM_Assessment", false);
		assertEquals(1, history.getResult());
		assertTrue(Helper_Sync.getSyncName(app, "TM_Assessment").getLastsync() > 0);
		// The answer text is found inside the assessment's body, so answers are sent nested in
		// their parent rather than as messages of their own.
		assertTrue(server.received("TM_Assessment").get(0).contains("\"answer\":\"Yes\""));
		// After the push, both the assessment and its answers are removed from the local store.
		assertNull(Helper_TM_Assessment.getTraining(app, aid));
		assertEquals(0, Helper_TM_Answer.getAll(app, aid).length);
	}

	@Test
	public void toolboxPushSendsAttendeesAndChecksOfTheLocalTalk() throws Exception {
		UP_TTX_Toolbox talk = new UP_TTX_Toolbox();
		talk.setTopic("Ladder safety");
		talk.setCompleted(1);
		// The talk's local id is set as lcId on the attendee and on the check, which ties both to
		// this talk.
		int tid = id(Helper_UP_Toolbox.Save(app, talk));
		UP_TTX_Attendance attendee = new UP_TTX_Attendance();
		attendee.setLcId(tid);
		attendee.setEid(2);
		Helper_UP_ToolboxAttendance.Save(app, attendee);
		UP_TTX_Check check = new UP_TTX_Check();
		check.setLcId(tid);
		check.setCheckid(1);
		Helper_UP_ToolboxChecks.Save(app, check);

		assertEquals(1, sync("Helper_UP_Toolbox", "ToolboxTalks", false).getResult());
		// The body is parsed as JSON so the nested attendees and checks arrays can be counted and
		// read.
		JsonObject sent = JsonParser.parseString(server.received("ToolboxTalks").get(0)).getAsJsonObject();
		assertEquals(2, sent.getAsJsonArray("attendees").get(0).getAsJsonObject().get("eid").getAsInt());
		assertEquals(1, sent.getAsJsonArray("checks").size());
		// The talk, its attendance rows and its checks must all leave their queues, or the next
		// sync would send them again.
		assertEquals(0, Helper_UP_Toolbox.getPush(app).length);
		assertEquals(0, Helper_UP_ToolboxAttendance.getLocalPush(app, tid).length);
		assertEquals(0, Helper_UP_ToolboxChecks.getLocalPush(app, tid).length);
	}

	@Test
	public void orientationPushSendsTheQueuedOrientationOnly() throws Exception {
		// Only this row has status 1. The second row is marked completed but has no status set,
		// and it is the one that must stay behind.
		UP_TOR_Orientation queued = new UP_TOR_Orientation();
		queued.setProjectid(1);
		queued.setStatus(1);
		Helper_UP_Orientation.Save(app, queued);
		UP_TOR_Orientation open = new UP_TOR_Orientation();
		open.setProjectid(2);
		open.setCompleted(1);
		Helper_UP_Orientation.Save(app, open);

		// One record is sent, and its projectid of 1 shows it is the row with status 1.
		assertEquals(1, sync("Helper_UP_Orientation", "Orientation", false).getRecords());
		assertEquals(1, JsonParser.parseString(server.received("Orientation").get(0)).getAsJsonObject().get("projectid").getAsInt());
		assertEquals(0, Helper_UP_Orientation.getPush(app).length);
		// The completed orientation with no status stays in the store, so the push deletes only
		// the rows it sent.
		assertEquals(1, Helper_UP_Orientation.totalCount(app));
	}

	@Test
	public void stockPushesDeleteTheirOwnItemLinesOnly() throws Exception {
		// The submitted transfer is saved first and the draft second, so the two transfers get
		// different local ids.
		int sent = transfer(1);
		int draft = transfer(0);
		// The draft's line gets the id the sent transfer has, so a delete by that id would hit it.
		int pendingLine = transferLine(draft, 2);
		// Checks the id clash that the comment above depends on. If it no longer held, the later
		// assertions would stop covering a delete that strays into another transfer's lines.
		assertEquals(sent, pendingLine);
		// The sent transfer gets items 1 and 3. The draft keeps its single line, for item 2.
		transferLine(sent, 1);
		transferLine(sent, 3);
		UP_STK_AddStock add = new UP_STK_AddStock();
		add.setSubmitted(1);
		int addid = id(Helper_UP_STK_AddStock.Save(app, add));
		UP_STK_AddItem added = new UP_STK_AddItem();
		added.setTransid(addid);
		added.setItemid(3);
		Helper_UP_STK_AddItem.Save(app, added);

		// The transfer and add-stock pushes run one after the other under separate sync types.
		// Each is checked for a result of 1.
		assertEquals(1, sync("Helper_UP_STKTransfer", "STK_Transfer", false).getResult());
		assertEquals(1, sync("Helper_UP_STK_AddStock", "STK_Add", false).getResult());
		// The items array starts with itemid 1, the sent transfer's own first line, not item 2
		// from the draft.
		assertTrue(server.received("STK_Transfer").get(0).contains("\"items\":[{\"itemid\":1"));
		assertEquals(0, Helper_UP_STKTransferItem.getCurrentList(app, sent).size());
		// The draft's line survives with the same local id, so the push deleted lines by their
		// transfer and not by the clashing id.
		assertEquals(pendingLine, Helper_UP_STKTransferItem.getCurrentList(app, draft).get(0).getLocalId());
		assertEquals(0, Helper_UP_STK_AddItem.getCurrentList(app, addid).size());
	}


	/**
	 * Saves a transfer from 1 to 2. The submitted flag decides whether the next stock push sends
	 * it (1) or leaves it as a draft (0). Returns its local id.
	 */
	int transfer(int submitted) {
		UP_STK_Transfer transfer = new UP_STK_Transfer();
		transfer.setFromid(1);
		transfer.setToid(2);
		transfer.setSubmitted(submitted);
		return id(Helper_UP_STKTransfer.Save(app, transfer));
	}

	/**
	 * Saves one line of quantity 5 for the given transfer and returns the line's local id, which
	 * the tests compare with transfer ids.
	 */
	int transferLine(int transfer, int item) {
		UP_STK_TransferItem line = new UP_STK_TransferItem();
		line.setTransid(transfer);
		line.setItemid(item);
		line.setQuantity(5);
		return id(Helper_UP_STKTransferItem.Save(app, line));
	}

}
