/*
 * Tests the risk assessment, lone worker, cleaning and security syncs against the stub host. One
 * test pulls six risk settings tables and reads them back filtered. The push tests build a parent
 * record and its children through the upload helpers, sync once with the parent helper, then check
 * the JSON recorded by the stub host and what is left locally. One test has the stub host refuse a
 * single record, to show that only acknowledged rows are removed. The push, equipment and
 * loneWorker methods at the end hold the setup and the success check that several tests share.
 */
package com.tormevel.flexlibrary.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevel.flexlibrary.content.helper.data.cleaning.Helper_CLSTask;
import com.tormevel.flexlibrary.content.helper.data.riskassesment.Helper_RR_Hazard;
import com.tormevel.flexlibrary.content.helper.data.riskassesment.Helper_RR_Links;
import com.tormevel.flexlibrary.content.helper.data.riskassesment.Helper_RR_Risk;
import com.tormevel.flexlibrary.content.helper.data.riskassesment.Helper_RR_Templates;
import com.tormevel.flexlibrary.content.helper.data.riskassesment.Helper_RiskCoding;
import com.tormevel.flexlibrary.content.helper.data.riskassesment.Helper_RiskLevels;
import com.tormevel.flexlibrary.content.helper.upload.cleaning.Helper_CLS_Photo;
import com.tormevel.flexlibrary.content.helper.upload.cleaning.Helper_UP_CLS_Task;
import com.tormevel.flexlibrary.content.helper.upload.lw.Helper_LW;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RR_Risk;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RiskCorrectiveAction;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RiskEquipmentApplicable;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RiskHazard;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RiskItem;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RiskPPE;
import com.tormevel.flexlibrary.content.helper.upload.riskassesment.Helper_UP_RiskPermits;
import com.tormevel.flexlibrary.content.helper.upload.security.Helper_UP_SEC_Answer;
import com.tormevel.flexlibrary.content.helper.upload.security.Helper_UP_SEC_Checkpoint;
import com.tormevel.flexlibrary.content.helper.upload.security.Helper_UP_SEC_Patrol;
import com.tormevel.flexlibrary.content.helper.upload.security.Helper_UP_SEC_Photo;
import com.tormevel.flexlibrary.content.model.data.cleaning.CLS_Task;
import com.tormevel.flexlibrary.content.model.upload.cleaning.UP_CLS_Photo;
import com.tormevel.flexlibrary.content.model.upload.lw.UP_LW;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_PPE;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_Risk;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskCorrectiveAction;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskHazard;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskItem;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_RiskPermits;
import com.tormevel.flexlibrary.content.model.upload.riskassesment.UP_Risk_EQ_Applicable;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Answer;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Checkpoint;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Patrol;
import com.tormevel.flexlibrary.content.model.upload.security.UP_SEC_Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
/** Risk assessment, lone worker, cleaning and security syncs against stubs/host/data. */
@RunWith(RobolectricTestRunner.class)
public class RiskSyncTest extends SyncServerFixture {

	@Test
	public void pulledRiskSettingsReadBackActiveAndFiltered() throws Exception {
		// The array holds helper and sync names in pairs, so the loop steps by 2 and pulls[i + 1]
		// names the sync for pulls[i]. An odd length would read past the end of the array.
		String[] pulls = { "Helper_RR_Templates", "RR_Templates", "Helper_RR_Hazard", "RR_Hazard", "Helper_RR_Links", "RR_Links",
				"Helper_RiskLevels", "RR_levels", "Helper_RiskCoding", "RR_coding", "Helper_RR_Risk", "RR_Risk" };
		for (int i = 0; i < pulls.length; i += 2) {
			assertEquals(1, sync(pulls[i], pulls[i + 1], false).getResult());
		}
		// The assertions below expect exactly two templates.
		assertEquals(2, Helper_RR_Templates.getAllTemplates(app).length);
		// Hazards are filtered by risk id: risk 1 has two of them and risk 2 has none.
		assertEquals(2, Helper_RR_Hazard.getAllForRiskID(app, 1).length);
		assertEquals(0, Helper_RR_Hazard.getAllForRiskID(app, 2).length);
		// Link ids come back as strings, and risk 1 has exactly one equipment link, with id "3".
		assertEquals("3", Helper_RR_Links.getAllEquipmentLinksForRID(app, 1)[0].getId());
		assertEquals(1, Helper_RR_Links.getAllEquipmentLinksForRID(app, 1).length);
		// Index 2 of the L list must be Almost certain, so these checks depend on the order that
		// getList returns.
		assertEquals("Almost certain", Helper_RiskLevels.getList(app, "L")[2].getLabel());
		assertEquals("Medium", Helper_RiskCoding.getCoding(app, 10).getName());
		assertEquals("Edge protection", Helper_RR_Risk.getRisk(app, 1).getCurrentcontrols());
	}

	@Test
	public void riskPushSendsItsChildrenAndDeletesThem() throws Exception {
		// The risk is saved first, and its local id lid ties the item, hazard, PPE, permit and
		// corrective action to it through setLriskid.
		UP_Risk risk = new UP_Risk();
		risk.setProjectid(1);
		risk.setName("Scaffold erection");
		risk.setSubmitted(1);
		int lid = id(Helper_UP_RR_Risk.Save(app, risk));
		UP_RiskItem item = new UP_RiskItem();
		item.setLriskid(lid);
		item.setDetails("Toe boards");
		item.setSubmitted(1);
		Helper_UP_RiskItem.Save(app, item);
		UP_RiskHazard hazard = new UP_RiskHazard();
		hazard.setLriskid(lid);
		hazard.setRrhazardid(2);
		Helper_UP_RiskHazard.Save(app, hazard);
		UP_PPE ppe = new UP_PPE();
		ppe.setLriskid(lid);
		ppe.setPpeid(1);
		Helper_UP_RiskPPE.Save(app, ppe);
		UP_RiskPermits permit = new UP_RiskPermits();
		permit.setLriskid(lid);
		permit.setMasterid(1);
		permit.setSubmitted(1);
		Helper_UP_RiskPermits.Save(app, permit);
		UP_RiskCorrectiveAction action = new UP_RiskCorrectiveAction();
		action.setLriskid(lid);
		action.setName("Fit netting");
		action.setSubmitted(1);
		Helper_UP_RiskCorrectiveAction.Save(app, action);
		// One push of the risk helper must carry every child, and no child helper is synced on its
		// own.
		push("Helper_UP_RR_Risk", "UP_RR_Risk");

		// The children arrive under the keys riskitems, hazard, ppe, permits and action inside the
		// single risk payload.
		JsonObject sent = JsonParser.parseString(server.received("UP_RR_Risk").get(0)).getAsJsonObject();
		assertEquals("Toe boards", sent.getAsJsonArray("riskitems").get(0).getAsJsonObject().get("details").getAsString());
		assertEquals(2, sent.getAsJsonArray("hazard").get(0).getAsJsonObject().get("rrhazardid").getAsInt());
		assertEquals(1, sent.getAsJsonArray("ppe").size());
		assertEquals(1, sent.getAsJsonArray("permits").size());
		assertEquals("Fit netting", sent.getAsJsonArray("action").get(0).getAsJsonObject().get("name").getAsString());
		// After the push, the risk and its hazard and corrective action rows can no longer be
		// found by the local id.
		assertNull(Helper_UP_RR_Risk.getRisk(app, lid));
		assertEquals(0, Helper_UP_RiskHazard.getLocalPush(app, lid).length);
		assertEquals(0, Helper_UP_RiskCorrectiveAction.getLocalPush(app, lid).length);
	}

	@Test
	public void equipmentLinksOfAServerRiskAreDeletedOnceAcknowledged() throws Exception {
		// Two links are saved, and the stub host is told to refuse the second one by its local id.
		int sent = equipment(3);
		int refused = equipment(4);
		server.refuse("up_RiskEQ", refused);
		push("Helper_UP_RiskEquipmentApplicable", "up_RiskEQ");
		// Only the refused link is left to push, and the acknowledged link can no longer be found
		// by id.
		UP_Risk_EQ_Applicable[] left = Helper_UP_RiskEquipmentApplicable.getPush(app);
		assertEquals(1, left.length);
		assertEquals(refused, left[0].getLocalid());
		assertNull(Helper_UP_RiskEquipmentApplicable.getID(app, sent));
	}

	@Test
	public void loneWorkerPushKeepsCheckInWithServerIdAndDropsFinishedRecord() throws Exception {
		// A type 10 record and a type 100 record are saved. After the push, the type 10 record
		// stays with type 0 and a server id above 0, the type 100 record is gone, and nothing is
		// left to push.
		int checkIn = loneWorker(10);
		int finished = loneWorker(100);
		push("Helper_LW", "UP_LoneWorker");
		UP_LW kept = Helper_LW.getID(app, checkIn);
		assertEquals(0, kept.getType());
		assertTrue(kept.getServerid() > 0);
		assertNull(Helper_LW.getID(app, finished));
		assertEquals(0, Helper_LW.getPush(app).length);
	}

	@Test
	public void cleaningTaskKeepsLocalEditOnCleanPullAndPushesWithPhotos() throws Exception {
		// Task 1 is pulled, edited with a comment and local status 1, and given a photo. A second
		// pull with the flag set to true must not overwrite the local comment.
		sync("Helper_CLSTask", "CLS_Tasks", false);
		CLS_Task task = Helper_CLSTask.getId(app, 1);
		task.setComments("Done");
		task.setLocalStatus(1);
		Helper_CLSTask.Update(app, task);
		UP_CLS_Photo photo = new UP_CLS_Photo();
		photo.setTaskid(1);
		photo.setData("cGhvdG8=");
		Helper_CLS_Photo.Save(app, photo);
		sync("Helper_CLSTask", "CLS_Tasks", true);
		assertEquals("Done", Helper_CLSTask.getId(app, 1).getComments());

		// The check leaves off the trailing = so that it still holds if the JSON writer escapes
		// that character, as Gson does by default. After the push the task's local status is back
		// to 0 and no push or photo rows are left.
		push("Helper_UP_CLS_Task", "CLS_Task");
		assertTrue(server.received("CLS_Task").get(0).contains("cGhvdG8"));
		assertEquals(0, Helper_CLSTask.getId(app, 1).getLocalStatus());
		assertEquals(0, Helper_UP_CLS_Task.getPush(app).length);
		assertEquals(0, Helper_CLS_Photo.getPhotos(app, 1, false).size());
	}

	@Test
	public void patrolPushSendsCheckpointsWithAnswersAndPhotos() throws Exception {
		// The answer is tied to both the patrol pid and the checkpoint cid, while the photo hangs
		// off the patrol only.
		UP_SEC_Patrol patrol = new UP_SEC_Patrol();
		patrol.setProjectid(1);
		patrol.setSubmitted(1);
		int pid = id(Helper_UP_SEC_Patrol.Save(app, patrol));
		UP_SEC_Checkpoint checkpoint = new UP_SEC_Checkpoint();
		checkpoint.setPatrolid(pid);
		checkpoint.setCpid(1);
		int cid = id(Helper_UP_SEC_Checkpoint.Save(app, checkpoint));
		UP_SEC_Answer answer = new UP_SEC_Answer();
		answer.setPatrolid(pid);
		answer.setCheckid(cid);
		answer.setQid(1);
		answer.setAnswer("Yes");
		Helper_UP_SEC_Answer.Save(app, answer);
		UP_SEC_Photo photo = new UP_SEC_Photo();
		photo.setPatrolid(pid);
		photo.setData("cGhvdG8=");
		Helper_UP_SEC_Photo.Save(app, photo);
		push("Helper_UP_SEC_Patrol", "SEC_Patrol");

		JsonObject sent = JsonParser.parseString(server.received("SEC_Patrol").get(0)).getAsJsonObject();
		// Answers are nested under each checkpoint, and photos sit at the patrol's top level.
		JsonObject point = sent.getAsJsonArray("checkpoints").get(0).getAsJsonObject();
		assertEquals("Yes", point.getAsJsonArray("answers").get(0).getAsJsonObject().get("answer").getAsString());
		assertEquals(1, sent.getAsJsonArray("photos").size());
		// After the push, nothing is left locally for the patrol or its checkpoints, answers and
		// photos.
		assertNull(Helper_UP_SEC_Patrol.getPatrol(app, pid));
		assertEquals(0, Helper_UP_SEC_Checkpoint.getAll(app, pid).size());
		assertEquals(0, Helper_UP_SEC_Answer.getPush(app, pid, cid).length);
		assertEquals(0, Helper_UP_SEC_Photo.getPhotos(app, pid, false).size());
	}


	/**
	 * Runs one sync with the flag set to false and requires result 1, so a failed push fails the
	 * calling test at once.
	 */
	void push(String helper, String type) throws Exception {
		assertEquals(1, sync(helper, type, false).getResult());
	}

	/**
	 * Saves a link from risk 1 to the given equipment id and returns its local id, which callers
	 * pass to server.refuse or compare with what is left to push.
	 */
	int equipment(int eqid) {
		UP_Risk_EQ_Applicable link = new UP_Risk_EQ_Applicable();
		link.setRiskid(1);
		link.setEqid(eqid);
		return id(Helper_UP_RiskEquipmentApplicable.Save(app, link));
	}

	/**
	 * Saves a record for employee 1 on project 1 with the given type and returns its local id, so
	 * the test can look the record up again after the push.
	 */
	int loneWorker(int type) {
		UP_LW record = new UP_LW();
		record.setEmployeeid(1);
		record.setProjectid(1);
		record.setType(type);
		return id(Helper_LW.Save(app, record));
	}

}
