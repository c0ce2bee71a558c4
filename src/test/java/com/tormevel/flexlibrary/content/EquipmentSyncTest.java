/*
 * Tests equipment syncs against the stub host. The first test pulls the equipment list, master
 * inspections, their questions and schedule dates, then reads them back filtered by project,
 * category and item. The second registers a new item through the server and checks the stored row
 * and the NFC card data built from it. The third pushes an inspection and a maintenance record
 * with their children and checks that the local rows are removed. The fourth inserts history rows
 * with set read times and checks which ones updateMyOutstanding marks read. The tests use the
 * inherited sync, server and id members in the same way as the other sync tests.
 */
package com.tormevel.flexlibrary.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevel.flexconnector.FlexConnectSync;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_EquipmentInspectionQuestions;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_EquipmentInspections_Master;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_EquipmentList;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_Equipment_InspectionSchedule;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_Equipment_Inspections;
import com.tormevel.flexlibrary.content.helper.data.equipment.Helper_Equipment_Maintenance;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQI_Answer;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQI_Inspection;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQI_Photo;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQM_Action;
import com.tormevel.flexlibrary.content.helper.upload.equipment.Helper_EQM_Maintenance;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentList;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_Inspections;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_Maintenance;
import com.tormevel.flexlibrary.content.model.data.equipment.Equipment_MasterInspections;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_Answer;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_Inspection;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQI_Photo;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQM_Action;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQM_Maintenance;
import com.tormevel.utilities.FlexNfcCardDataUtility;
import com.tormevel.utilities.util_Persist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Equipment against the data files of stubs/host/data. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentSyncTest extends SyncServerFixture {

	@Test
	public void projectEquipmentReadsBackWithItsInspectionQuestionsAndSchedule() throws Exception {
		// The four pulls fill the tables that the reads below chain through: item, then category,
		// then master inspection, then questions and schedule.
		sync("Helper_EquipmentList", "equipmentlist", false);
		sync("Helper_EquipmentInspections_Master", "eqi_masterinspections", false);
		sync("Helper_EquipmentInspectionQuestions", "eqi_masterinspectionsquestions", false);
		sync("Helper_Equipment_InspectionSchedule", "eqi_dates", false);

		// Equipment 302 is decommissioned (status 10).
		EquipmentList[] equipment = Helper_EquipmentList.getProjectNoDecomnmissioned(app, 1, true);
		// Two items must remain for project 1 once the decommissioned one is left out.
		assertEquals(2, equipment.length);
		EquipmentList generator = Helper_EquipmentList.getSerialNo(app, "GEN-001");
		// The generator's category, turned into a string with the "" + concatenation, is the only
		// filter value, and exactly one master inspection must match it.
		Equipment_MasterInspections[] inspections = Helper_EquipmentInspections_Master.getAll_Filtered(app,
				new String[] { "" + generator.getCategory() });
		assertEquals(1, inspections.length);
		assertEquals(2, Helper_EquipmentInspectionQuestions.getInspectionQuestions(app, inspections[0].getEquipmentinspectionsId()).length);
		// getTypeIDS returns the ids as strings, and the generator has exactly one scheduled type,
		// 10.
		assertArrayEquals(new String[] { "10" }, Helper_Equipment_InspectionSchedule.getTypeIDS(app, generator.getEquipmentlistId()));
	}

	@Test
	public void registeredEquipmentIsStoredUnderTheServersId() throws Exception {
		// Only the name, serial number and active flag are set, so the id comes from the
		// registration.
		EquipmentList ladder = new EquipmentList();
		ladder.setName("Ladder");
		ladder.setSerialno("LAD-1");
		ladder.setActive(1);
		// registeritem is given the current connection state read through util_Persist, and its
		// return value replaces ladder so the id it carries can be compared with the stored row.
		ladder = Helper_EquipmentList.registeritem(app, util_Persist.retrieveConnectionState(app), ladder);

		// The stub host records the registration under EQ_NEW, and its payload must carry the
		// serial number that was set.
		JsonObject sent = JsonParser.parseString(server.received("EQ_NEW").get(0)).getAsJsonObject();
		assertEquals("LAD-1", sent.get("serialno").getAsString());
		EquipmentList stored = Helper_EquipmentList.getSerialNo(app, "LAD-1");
		// The returned item and the row found by serial number carry the same id, so the row is
		// stored under the id the registration gave back.
		assertEquals(ladder.getEquipmentlistId(), stored.getEquipmentlistId());
		// The expected card data is the fixed prefix and the customer code, followed by the id
		// zero-padded to 16 digits by %016d. For example, id 7 ends the string with
		// 0000000000000007.
		assertEquals(String.format("02CUST@@@@@@@@@@@@%016d", stored.getEquipmentlistId()),
				FlexNfcCardDataUtility.flexNFCCardDataFromEquipment(stored, "CUST"));
	}

	@Test
	public void acknowledgedInspectionAndMaintenanceCountAsSuccessfulRunsAndTakeTheirRows() throws Exception {
		// One inspection with an answer and a photo, and one maintenance record with one action,
		// both for equipment 300. The children link to their parent through the local ids iid and
		// mid, passed to setLiid and setLmid.
		UP_EQI_Inspection inspection = new UP_EQI_Inspection();
		inspection.setEqid(300);
		inspection.setSubmitted(1);
		int iid = id(Helper_EQI_Inspection.Save(app, inspection));
		UP_EQI_Answer answer = new UP_EQI_Answer();
		answer.setLiid(iid);
		answer.setAnswer("1");
		Helper_EQI_Answer.Save(app, answer);
		UP_EQI_Photo photo = new UP_EQI_Photo();
		photo.setLiid(iid);
		photo.setData("photo");
		photo.setFiletype("jpg");
		Helper_EQI_Photo.Save(app, photo);
		UP_EQM_Maintenance maintenance = new UP_EQM_Maintenance();
		maintenance.setEqid(300);
		maintenance.setSubmitted(1);
		int mid = id(Helper_EQM_Maintenance.Save(app, maintenance));
		UP_EQM_Action action = new UP_EQM_Action();
		action.setLmid(mid);
		action.setQuestionid(200);
		Helper_EQM_Action.Save(app, action);

		// Each row holds the sync name, the helper class name, and the name under which the stub
		// host records the payload. The loop registers and runs each push in turn.
		String[][] pushes = { { "up_eqi_inspection", "Helper_EQI_Inspection", "EQI_Inspection" },
				{ "up_eqm_maintenance", "Helper_EQM_Maintenance", "EQM_Maintenance" } };
		for (String[] push : pushes) {
			FlexConnectSync.master(app, push[0], FlexConnectSync.helper(push[1]));
			// Each push must report result 1 and reach the stub host exactly once.
			assertEquals(1, FlexConnectSync.sync(app, push[0], false).getResult());
			assertEquals(1, server.received(push[2]).size());
		}
		JsonObject sent = JsonParser.parseString(server.received("EQI_Inspection").get(0)).getAsJsonObject();
		// Answers and photos travel inside the inspection payload, not as payloads of their own.
		assertEquals(1, sent.getAsJsonArray("answers").size());
		assertEquals(1, sent.getAsJsonArray("photos").size());
		// After the acknowledged pushes, no inspection, answer, photo, maintenance or action row
		// is left to send.
		assertEquals(0, Helper_EQI_Inspection.getPush(app).length);
		assertEquals(0, Helper_EQI_Answer.getPush(app, iid).length);
		assertEquals(0, Helper_EQI_Photo.getPush(app, iid, false).length);
		assertEquals(0, Helper_EQM_Maintenance.getPush(app).length);
		assertEquals(0, Helper_EQM_Action.getPush(app, mid).length);
	}

	@Test
	public void markingOutstandingWorkReadLeavesRecentlyReadRecordsAlone() throws Exception {
		// Record index 0 was read four days ago and index 1 one day ago. Both belong to person 2
		// with status 1, so read age is the only difference between them.
		long now = System.currentTimeMillis(), day = 86400000L;
		Equipment_Maintenance[] maintenance = { new Equipment_Maintenance(), new Equipment_Maintenance() };
		Equipment_Inspections[] inspections = { new Equipment_Inspections(), new Equipment_Inspections() };
		for (int n = 0; n < 2; n++) {
			maintenance[n].setEquipmentmaintenancerecordId(n + 1);
			maintenance[n].setOperator(2);
			maintenance[n].setStatus(1);
			maintenance[n].setRead(now - (n == 0 ? 4 : 1) * day);
			inspections[n].setEquipmentinspectionId(n + 1);
			inspections[n].setInspector(2);
			inspections[n].setStatus(1);
			inspections[n].setRead(now - (n == 0 ? 4 : 1) * day);
		}
		Helper_Equipment_Maintenance.insertHistoryList(app, maintenance);
		Helper_Equipment_Inspections.insertHistoryList(app, inspections);
		// Before the update, only one maintenance record counts as outstanding for person 2.
		assertEquals(1, Helper_Equipment_Maintenance.getMyOutstanding(app, 0, 2, 0).size());

		// Both helpers get the same arguments. Afterwards the older record's read time is checked
		// with >= now, because the update stamps it with a clock reading taken after now was
		// captured, while the newer record must keep exactly now - day.
		Helper_Equipment_Maintenance.updateMyOutstanding(app, 0, 2);
		Helper_Equipment_Inspections.updateMyOutstanding(app, 0, 2);
		// Once the update has run, no maintenance record is left outstanding for person 2.
		assertEquals(0, Helper_Equipment_Maintenance.getMyOutstanding(app, 0, 2, 0).size());
		assertTrue(Helper_Equipment_Maintenance.getID(app, 1).getRead() >= now);
		assertEquals(now - day, Helper_Equipment_Maintenance.getID(app, 2).getRead());
		assertTrue(Helper_Equipment_Inspections.getID(app, 1).getRead() >= now);
		assertEquals(now - day, Helper_Equipment_Inspections.getID(app, 2).getRead());
	}
}
