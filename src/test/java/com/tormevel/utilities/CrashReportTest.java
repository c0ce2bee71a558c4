/*
 * Tests of CrashErrorReporter. An uncaught exception is written as a report into the upload queue,
 * together with the customer code, the package name and the reporting user and project. The time
 * of the crash is stored, and CrashReportDialog is started. A second test checks how a
 * subcontractor's employee is named in the report.
 */
package com.tormevel.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tormevel.flexconnector.FlexConnectHost;
import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_Subcontractor;
import com.tormevel.flexlibrary.content.helper.upload.Helper_ErrorNotifier;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.data.subcontractor.Subcontractor;
import com.tormevel.flexlibrary.content.model.upload.UP_ErrorNotifier;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.ui.CrashReportDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	Application app;

	@Before
	public void installConnect() {
		// The customer code stored here is what a queued report carries as its customer code.
		app = RuntimeEnvironment.getApplication();
		FlexConnectHost.install(app);
		ConnectionState cState = new ConnectionState();
		cState.setCustomerid("ACME");
		util_Persist.storeConnectionState(app, cState);
	}

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	/** Stops uncaughtException where it would end the process: right after the dialog is opened. */
	static class Stop extends RuntimeException {
	}

	@Test
	public void uncaughtExceptionQueuesAReportAndOpensTheDialog() throws Exception {
		Employee employee = new Employee();
		employee.setEmployeeId(5);
		employee.setFirstname("Anna");
		employee.setSurname("Smith");
		Helper_Employee.insertEmployeeList(app, new Employee[] { employee });
		Project project = new Project();
		project.setProjectid(3);
		project.setSitename("North Yard");
		project.setActive(1);
		Helper_Project.insertProjectList(app, new Project[] { project });
		Session sess = new Session();
		sess.setSession_eid(5);
		sess.setSession_pid(3);
		sess.setSession_projectsAvailable(new int[] { 3 });
		util_Persist.storeSession(app, sess);

		// CGAApp put the reporter in place
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashErrorReporter);
		// popDialog opens the dialog through super, then throws Stop so the test regains control.
		// If uncaughtException returns normally, fail() is reached instead.
		CrashErrorReporter reporter = new CrashErrorReporter(app) {
			@Override
			public void popDialog() {
				super.popDialog();
				throw new Stop();
			}
		};
		try {
			// The exception carries a cause, so the report must hold a "Cause : " section. It must
			// also hold the top message exactly once, which the indexOf and lastIndexOf check
			// proves.
			reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("boom", new ArithmeticException("zero")));
			fail();
		} catch (Stop stopped) {
		}

		UP_ErrorNotifier[] queued = Helper_ErrorNotifier.getPush(app);
		assertEquals(1, queued.length);
		assertEquals("ACME", queued[0].getCustomerCode());
		assertEquals(app.getPackageName(), queued[0].getPackageName());
		String report = queued[0].getStacktrace();
		assertTrue(report.contains("java.lang.IllegalStateException: boom"));
		assertEquals(report.indexOf("IllegalStateException: boom"), report.lastIndexOf("IllegalStateException: boom"));
		assertTrue(report.contains("Cause : "));
		// The name comes from employee 5 and the site name from project 3, both of which the
		// session points to.
		assertTrue(report.contains("Reported by Anna Smith\nProject - North Yard\n"));
		assertTrue(util_Persist.retrieveLong(app, "APP_CRASH") > 0);

		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), opened.getComponent().getClassName());
		// The dialog is started from the Application context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK for a start from outside an activity.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		CrashReportDialog dialog = Robolectric.buildActivity(CrashReportDialog.class, opened).setup().get();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(com.tormevel.flexlibrary.R.string.CrashErrorReport_Text), shadowOf(shown).getMessage());
		// Idling the main looper runs the click's work, so the dialog activity has finished before
		// it is checked.
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void reportNamesASubcontractorsEmployeeWithTheirCompany() {
		Subcontractor company = new Subcontractor();
		company.setSubcontractorId(8);
		company.setCompanyname("Acme Ltd");
		Helper_Subcontractor.insertSubcontractorList(app, new Subcontractor[] { company });
		SubEmployee worker = new SubEmployee();
		worker.setSubemployeeId(6);
		worker.setFirstname("Bob");
		worker.setSurname("Jones");
		worker.setSubid(8);
		Helper_SubEmployee.insertSubemployeeList(app, new SubEmployee[] { worker });

		CrashErrorReporter reporter = new CrashErrorReporter(app);
		// The session is set on the field directly, so CollectPackageInformation reads company 8
		// and id 6 without a stored session.
		reporter.sess = new Session();
		reporter.sess.setCompany(8);
		reporter.sess.setSession_eid(6);
		reporter.CollectPackageInformation(app);
		// Company 8 makes id 6 be looked up as a sub-employee and adds the company name, including
		// the inner and trailing spaces.
		assertEquals("Bob Jones [ Acme Ltd] ", reporter.employeeName);
	}
}
