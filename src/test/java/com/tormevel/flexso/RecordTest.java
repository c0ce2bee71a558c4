/*
 * Robolectric tests of observation records (UP_SO_record). They cover the home list of pending
 * records, deleting from that list, creating and editing a record in SOActivity, the side menu and
 * submitting. Records are saved straight into the store with save(). The editor is opened on one
 * record through its local id, passed as the "liid" extra. Every edit is written back at once, so
 * the tests read the store right after each change.
 */
package com.tormevel.flexso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_record;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_record;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexso.ui.HomeActivity;
import com.tormevel.flexso.ui.viewSO.SOActivity;
import com.tormevel.flexso.ui.viewSO.Views.SOMain;
import com.tormevel.flexso.ui.viewSO.Views.ViewFiles;
import com.tormevel.host.AppLauncher;
import com.tormevel.utilities.util_Permissions;
import com.tormevel.utilities.util_Persist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	/** 15 Nov 2023, 12:00 UTC, in seconds as the records keep it. */
	static final long NOV_15 = 1700049600L;

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	/**
	 * Builds a record with only the fields the tests vary. Helper_SO_record.Save returns a content
	 * Uri, and parseId reads the local id from its last segment. The long id is cast to int to
	 * match the "liid" extra.
	 */
	static int save(Application app, int owner, int project, long date, int submitted) {
		UP_SO_record record = new UP_SO_record();
		record.setOwner(owner);
		record.setProjectid(project);
		record.setDate(date);
		record.setSubmitted(submitted);
		return (int) android.content.ContentUris.parseId(Helper_SO_record.Save(app, record));
	}

	static SOActivity open(Application app, int liid) throws Exception {
		return (SOActivity) AppData.start(new Intent(app, SOActivity.class).putExtra("liid", liid));
	}

	/** The ViewMenu list in the side menu's menu_frame. */
	static ListView menu(SOActivity so) {
		// menu_frame's first child is a container whose first child is the list.
		return (ListView) ((ViewGroup) ((ViewGroup) so.findViewById(R.id.menu_frame)).getChildAt(0)).getChildAt(0);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pendingRecordsAreListedEditedAndDeleted() throws Exception {
		Application app = AppData.install();
		// Only two of the four records are owned by employee 5 and unsubmitted. The submitted one
		// and employee 6's one must stay out of the list.
		int north = save(app, 5, 11, NOV_15, 0);
		// 86400 seconds is one day, so this record is dated 14 Nov 2023.
		int south = save(app, 5, 12, NOV_15 - 86400, 0);
		save(app, 5, 11, NOV_15, 1);
		save(app, 6, 11, NOV_15, 0);
		Activity home = AppData.home();
		ListView list = (ListView) home.findViewById(R.id.list_clear);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("North Yard [NY-1]", text(row, R.id.history_project));
		// The stored date is in seconds and is shown as day, short month and year.
		assertEquals("15 Nov 2023", text(row, R.id.history_date));

		// The edit tag opens the editor on that row's own record.
		row.findViewById(R.id.history_edit_tag).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(SOActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(north, edit.getIntExtra("liid", 0));

		row.findViewById(R.id.history_delete_tag).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Delete...", shadowOf(confirm).getTitle());
		// Confirming deletes the record. settle() lets the pending work finish before the store
		// and the list are checked again.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppLauncher.settle();
		assertNull(Helper_SO_record.getRecord(app, north));
		assertNotNull(Helper_SO_record.getRecord(app, south));
		// The list is looked up again after the delete, so the check uses the view on screen now.
		list = (ListView) home.findViewById(R.id.list_clear);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("South Dock [SD-2]", text(list.getAdapter().getView(0, null, list), R.id.history_project));
	}

	@Test
	public void noPendingRecordsShowsTheMessage() throws Exception {
		AppData.install();
		Activity home = AppData.home();
		// With no pending records, the error box names the session user instead of showing a list.
		assertEquals("No Local Observations for John", text(home.getWindow().getDecorView(), R.id.error_box));
	}

	@Test
	public void newRecordFromTheMenuIsSavedAtOnce() throws Exception {
		Application app = AppData.install();
		Activity home = AppData.home();
		shadowOf(home).clickMenuItem(R.id.mnu_new_audit);
		Intent intent = shadowOf(home).getNextStartedActivity();
		// "cleanItem" tells SOActivity to create a new record rather than load one by "liid".
		assertTrue(intent.getBooleanExtra("cleanItem", false));
		SOActivity so = (SOActivity) AppData.start(intent);
		// The record exists as soon as the editor starts, owned by the logged-in employee and
		// dated now in seconds.
		UP_SO_record stored = Helper_SO_record.getRecord(app, so.getSO().getLocalId());
		assertEquals(5, stored.getOwner());
		assertEquals(0, stored.getSubmitted());
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - stored.getDate()) < 60);
	}

	@Test
	public void newRecordWithoutWritePermissionShowsTheWarning() throws Exception {
		AppData.install();
		// sfitter lacks the write level for the module, so a Permissions dialog is shown instead
		// of an editor.
		Activity home = AppLauncher.next(AppData.login("sfitter", AppData.PASSWORD));
		shadowOf(home).clickMenuItem(R.id.mnu_new_audit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permissions", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void permissionNeedsAnActiveModuleAndTheGroupsLevel() {
		Application app = AppData.install();
		Session sess = util_Persist.retrieveSession(app);
		sess.setSession_usergroup(1);
		util_Persist.storeSession(app, sess);
		assertTrue(util_Permissions.checkP(app, "SO", 1));
		assertTrue(util_Permissions.checkP(app, "SO", 2));
		assertFalse(util_Permissions.checkP(app, "SO", 3));
		assertFalse(util_Permissions.checkP(app, "WO", 1));
		sess.setSession_usergroup(2);
		util_Persist.storeSession(app, sess);
		assertTrue(util_Permissions.checkP(app, "SO", 1));
		assertFalse(util_Permissions.checkP(app, "SO", 2));
	}

	@Test
	public void editorSavesProjectNumberAndDateAtOnce() throws Exception {
		Application app = AppData.install();
		AppData.home();
		// Project 0 means no project is chosen yet. The spinner offers the two projects from the
		// session, 11 and 12.
		int liid = save(app, 5, 0, NOV_15, 0);
		SOActivity so = open(app, liid);
		assertTrue(so.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SOMain);
		Spinner spinner = (Spinner) so.findViewById(R.id.spinner_project);
		assertEquals(2, spinner.getCount());

		// A touch-down on the spinner opens the filterable picker dialog instead of the usual
		// dropdown.
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) picker.findViewById(R.id.listView);
		assertEquals(2, choices.getAdapter().getCount());
		EditText filter = (EditText) picker.findViewById(R.id.filter_text);
		// "o" occurs in both site names, so both rows stay; "South" leaves one row.
		filter.setText("o");
		assertEquals(2, choices.getAdapter().getCount());
		filter.setText("South");
		assertEquals(1, choices.getAdapter().getCount());
		// Choosing a row closes the picker, selects project 12 and saves it to the record at once.
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		AppLauncher.settle();
		assertFalse(picker.isShowing());
		assertEquals(12, ((Project) spinner.getSelectedItem()).getProjectid());
		assertEquals(12, Helper_SO_record.getRecord(app, liid).getProjectid());

		((EditText) so.findViewById(R.id.text_number)).setText("42");
		assertEquals(42, Helper_SO_record.getRecord(app, liid).getNumber());
		((EditText) so.findViewById(R.id.text_number)).setText("12345678901");
		assertEquals(12345678901L, Helper_SO_record.getRecord(app, liid).getNumber());

		so.findViewById(R.id.adjustButton).performClick();
		AppLauncher.settle();
		DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dates.updateDate(2024, Calendar.JANUARY, 20);
		dates.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		AppLauncher.settle();
		assertEquals("20 Jan 2024", text(so.getWindow().getDecorView(), R.id.duedate));
		Calendar stored = Calendar.getInstance();
		// The record keeps seconds, so the value is multiplied by 1000 as a long before Calendar
		// reads it.
		stored.setTimeInMillis(Helper_SO_record.getRecord(app, liid).getDate() * 1000L);
		assertEquals(2024, stored.get(Calendar.YEAR));
		assertEquals(20, stored.get(Calendar.DAY_OF_MONTH));
		// As after a rotation, the system re-creates the shown picker through its empty constructor.
		assertNotNull(android.app.Fragment.instantiate(so, SOMain.DatePickerFragment.class.getName()));
	}

	@Test
	public void sideMenuSwitchesScreensAndBackReturns() throws Exception {
		Application app = AppData.install();
		AppData.home();
		SOActivity so = open(app, save(app, 5, 11, NOV_15, 0));
		ListView menu = menu(so);
		// The menu has three entries: index 1 is "Files" and index 2 submits the record.
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("Files", menu.getAdapter().getItem(1));
		so.getSlidingMenu().toggle();
		assertTrue(so.getSlidingMenu().isMenuShowing());
		// Picking an entry closes the sliding menu and replaces the content fragment.
		menu.performItemClick(null, 1, 1);
		AppLauncher.settle();
		assertFalse(so.getSlidingMenu().isMenuShowing());
		assertTrue(so.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ViewFiles);
		assertEquals("Observation Files", so.getTitle().toString());

		// The first Back returns from Files to the main view. The second leaves the editor for
		// HomeActivity and finishes it.
		so.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppLauncher.settle();
		assertTrue(so.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SOMain);
		so.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(so).getNextStartedActivity().getComponent().getClassName());
		assertTrue(so.isFinishing());
	}

	@Test
	public void submitMarksTheRecordAndAsksFlexConnectToPushIt() throws Exception {
		Application app = AppData.install();
		AppData.home();
		int liid = save(app, 5, 11, NOV_15, 0);
		SOActivity so = open(app, liid);
		ListView menu = menu(so);
		// Menu entry 2 submits the record.
		menu.performItemClick(null, 2, 2);
		assertEquals(1, Helper_SO_record.getRecord(app, liid).getSubmitted());
		// The most recent broadcast asks FlexConnect to push records of type up_so_record.
		Intent push = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.tormevel.flexconnector.pushItem", push.getAction());
		assertEquals("up_so_record", push.getStringExtra("syncTYPE"));
		assertEquals("Observation Submitted", ShadowToast.getTextOfLatestToast());
		Activity home = AppLauncher.next(so);
		assertEquals(HomeActivity.class, home.getClass());
		assertTrue(so.isFinishing());
		// A submitted record no longer counts as local, so the home list is empty again.
		assertEquals("No Local Observations for John", text(home.getWindow().getDecorView(), R.id.error_box));
	}
}
