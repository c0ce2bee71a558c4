/*
 * Tests the audit and weekly safety inspection syncs against the stub host. The first test pulls
 * audit types, sections and questions and reads them back filtered. The next two save records
 * locally, push them, and check both the JSON the stub host recorded and that the local rows are
 * gone afterwards. The last test checks that deleted records are filtered out of lists inserted
 * straight into the helpers. Each test goes through the inherited fixture: sync runs one named
 * sync with a helper, server.received lists the payloads recorded under a name, and id turns a
 * Save result into a local row id.
 */
package com.tormevel.flexlibrary.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormevel.flexconnector.FlexConnectSync;
import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.data.audits.Helper_IAAudit;
import com.tormevel.flexlibrary.content.helper.data.audits.Helper_IAQuestion;
import com.tormevel.flexlibrary.content.helper.data.audits.Helper_IASection;
import com.tormevel.flexlibrary.content.helper.data.audits.Helper_IAType;
import com.tormevel.flexlibrary.content.helper.data.dse.Helper_DSEAssessment;
import com.tormevel.flexlibrary.content.helper.data.sbo.Helper_SBO_AuditHistory;
import com.tormevel.flexlibrary.content.helper.data.workplaceinspections.Helper_WIInspection;
import com.tormevel.flexlibrary.content.helper.upload.audits.Helper_IA_Answer;
import com.tormevel.flexlibrary.content.helper.upload.audits.Helper_IA_Audit;
import com.tormevel.flexlibrary.content.helper.upload.audits.Helper_IA_Photo;
import com.tormevel.flexlibrary.content.helper.upload.audits.Helper_IA_PhotoTag;
import com.tormevel.flexlibrary.content.helper.upload.audits.Helper_IA_Section;
import com.tormevel.flexlibrary.content.helper.upload.si.Helper_SI_WeeklyAnswer;
import com.tormevel.flexlibrary.content.helper.upload.si.Helper_SI_WeeklyInspection;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Audit;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Question;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Section;
import com.tormevel.flexlibrary.content.model.data.audits.IA_Types;
import com.tormevel.flexlibrary.content.model.data.dse.DSE_Assessment;
import com.tormevel.flexlibrary.content.model.data.sbo.SOB_Audit;
import com.tormevel.flexlibrary.content.model.data.workplaceinspections.WI_Inspection;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Answer;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Audit;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Photo;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_PhotoTag;
import com.tormevel.flexlibrary.content.model.upload.UP_IA_Section;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SI_WeeklyAnswer;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SI_WeeklyInspection;
import com.tormevel.flexlibrary.content.model.utilities.SyncHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Audits and weekly safety inspections against the data files of stubs/host/data. */
@RunWith(RobolectricTestRunner.class)
public class AuditSyncTest extends SyncServerFixture {

	@Test
	public void auditTypeOfAProjectReadsBackWithItsSectionsAndActiveQuestions() throws Exception {
		// These three pulls fill the tables that the reads below use. The reads chain: each lookup
		// takes its id from the previous result, starting with types[0].
		sync("Helper_IAType", "ia_types", false);
		sync("Helper_IASection", "ia_section", false);
		sync("Helper_IAQuestion", "ia_question", false);

		// Type 2 belongs to another project and type 3 is not enabled.
		IA_Types[] types = Helper_IAType.getProjectRelevant(app, 1);
		// Exactly one type must remain for project 1, so types[0] is that type and its id drives
		// the section lookup.
		assertEquals(1, types.length);
		IA_Section[] sections = Helper_IASection.getType(app, types[0].getIatypeId());
		// The test expects two sections with Housekeeping first, so it depends on the order in
		// which getType returns them.
		assertEquals(2, sections.length);
		assertEquals("Housekeeping", sections[0].getName());
		IA_Question[] questions = Helper_IAQuestion.getSection(app, sections[0].getIasectionId());
		// The test expects only two questions for the first section, in reference order H1 then
		// H2.
		assertEquals(2, questions.length);
		assertEquals("H1", questions[0].getReference());
		assertEquals("H2", questions[1].getReference());
	}

	@Test
	public void auditGoesOutWithItsSectionAnswersPhotoAndTagWhichLeaveWithIt() throws Exception {
		// Two audits are built so the assertions can show that each payload carries its own
		// children and that nothing is merged between them.
		int[] audits = new int[2];
		for (int n = 0; n < 2; n++) {
			UP_IA_Audit audit = new UP_IA_Audit();
			audit.setTypeid(1);
			// Every upload row pushed in these tests is marked with submitted value 1 before
			// syncing.
			audit.setSubmitted(1);
			// The audit's local id links the section, answer, photo and tag below through setAid.
			audits[n] = id(Helper_IA_Audit.Save(app, audit));
			UP_IA_Section section = new UP_IA_Section();
			section.setAid(audits[n]);
			section.setSid(10);
			Helper_IA_Section.Save(app, section);
			UP_IA_Answer answer = new UP_IA_Answer();
			answer.setAid(audits[n]);
			answer.setSid(10);
			answer.setQid(100);
			answer.setAnswer("answer " + n);
			Helper_IA_Answer.Save(app, answer);
			UP_IA_Photo photo = new UP_IA_Photo();
			photo.setAid(audits[n]);
			photo.setData("photo " + n);
			photo.setFiletype("jpg");
			// The photo's local id is kept so that the tag can point at it through setPhotoid.
			int pid = id(Helper_IA_Photo.Save(app, photo));
			UP_IA_PhotoTag tag = new UP_IA_PhotoTag();
			tag.setAid(audits[n]);
			tag.setPhotoid(pid);
			tag.setQid(100);
			Helper_IA_PhotoTag.Save(app, tag);
		}
		// A single sync of the audit helper sends both audits with all their children, and no
		// child helper is synced separately.
		sync("Helper_IA_Audit", "up_ia_audit", false);

		for (int n = 0; n < 2; n++) {
			// Payload n is matched against audits[n], so the test relies on the stub host
			// recording the audits in the order they were saved.
			JsonObject audit = JsonParser.parseString(server.received("IA_Audit").get(n)).getAsJsonObject();
			assertEquals(audits[n], audit.get("localId").getAsInt());
			// Answers are nested inside each entry of the sections array, while photos and
			// phototags sit at the audit's top level.
			JsonArray answers = audit.getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("answers");
			assertEquals(1, answers.size());
			assertEquals("answer " + n, answers.get(0).getAsJsonObject().get("answer").getAsString());
			assertEquals("photo " + n, audit.getAsJsonArray("photos").get(0).getAsJsonObject().get("data").getAsString());
			assertEquals(1, audit.getAsJsonArray("phototags").size());
			// After the push, a null audit and zero-length child arrays show that nothing is left
			// for that audit id in any of the five tables.
			assertNull(Helper_IA_Audit.getAudit(app, audits[n]));
			assertEquals(0, Helper_IA_Section.getAll(app, audits[n]).length);
			assertEquals(0, Helper_IA_Answer.getAll(app, audits[n]).length);
			assertEquals(0, Helper_IA_Photo.getPush(app, audits[n], false).length);
			assertEquals(0, Helper_IA_PhotoTag.getPush(app, audits[n]).length);
		}
	}

	@Test
	public void acknowledgedWeeklyInspectionCountsAsASuccessfulRun() throws Exception {
		// Unlike the other pushes here, this test registers the helper with FlexConnectSync.master
		// itself and calls FlexConnectSync.sync directly, so that it keeps the returned
		// SyncHistory.
		UP_SI_WeeklyInspection inspection = new UP_SI_WeeklyInspection();
		inspection.setTrade(50);
		inspection.setSubmit(1);
		int iid = id(Helper_SI_WeeklyInspection.Save(app, inspection));
		UP_SI_WeeklyAnswer answer = new UP_SI_WeeklyAnswer();
		answer.setIid(iid);
		answer.setSectionid(500);
		answer.setResult(1);
		Helper_SI_WeeklyAnswer.Save(app, answer);
		FlexConnectSync.master(app, "up_si_weekly", FlexConnectSync.helper("Helper_SI_WeeklyInspection"));
		SyncHistory history = FlexConnectSync.sync(app, "up_si_weekly", false);

		// Exactly one payload must arrive, and neither the inspection nor its answer may be left
		// waiting to push.
		assertEquals(1, server.received("SI_Weekly").size());
		assertEquals(0, Helper_SI_WeeklyInspection.getPush(app).length);
		assertEquals(0, Helper_SI_WeeklyAnswer.getPush(app, iid).length);
		// Result 1 is the success value checked across these tests, and the stored sync record for
		// up_si_weekly must show a last sync time above 0.
		assertEquals(1, history.getResult());
		assertTrue(Helper_Sync.getSyncName(app, "up_si_weekly").getLastsync() > 0);
	}

	@Test
	public void auditAndInspectionListsLeaveOutOnlyDeletedRecords() {
		// One loop fills all four record kinds, so the same status rule is checked across four
		// list helpers.
		IA_Audit[] audits = { new IA_Audit(), new IA_Audit() };
		DSE_Assessment[] assessments = { new DSE_Assessment(), new DSE_Assessment() };
		WI_Inspection[] inspections = { new WI_Inspection(), new WI_Inspection() };
		SOB_Audit[] observations = { new SOB_Audit(), new SOB_Audit() };
		for (int n = 0; n < 2; n++) {
			// Record 1 is deleted (status 0), record 2 is pending (status 1).
			audits[n].setIaauditId(n + 1);
			audits[n].setStatus(n);
			// Only the audits get a project id, because only the audit helper is queried per
			// project below.
			audits[n].setProjectid(1);
			assessments[n].setDseassessmentId(n + 1);
			assessments[n].setStatus(n);
			inspections[n].setWiinspectionId(n + 1);
			inspections[n].setStatus(n);
			observations[n].setSboauditId(n + 1);
			observations[n].setStatus(n);
		}
		Helper_IAAudit.insertEmployeeGroupList(app, audits);
		Helper_DSEAssessment.insertEmployeeGroupList(app, assessments);
		Helper_WIInspection.insertEmployeeGroupList(app, inspections);
		Helper_SBO_AuditHistory.insertEmployeeGroupList(app, observations);

		// Each helper returns one row, and for audits it is id 2, so the status-0 record is left
		// out while the status-1 record stays.
		assertEquals(2, Helper_IAAudit.getAll(app)[0].getIaauditId());
		assertEquals(1, Helper_IAAudit.getProjectRelevant(app, 1).length);
		assertEquals(1, Helper_DSEAssessment.getAll(app).length);
		assertEquals(1, Helper_WIInspection.getAll(app).length);
		assertEquals(1, Helper_SBO_AuditHistory.getAll(app).length);
	}
}
