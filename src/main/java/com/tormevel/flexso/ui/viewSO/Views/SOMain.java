/*
 * Edits one record taken from the host activity: the number field, the project spinner and the
 * date picker each write into the shared record and at once pass it back through the host's
 * updateSO. onAttach must run before onCreateView, since it supplies the provider and updater that
 * onCreateView and the listeners use. The spinner's own dropdown is blocked; a touch opens a
 * dialog with a filterable project list, and a pick there moves the spinner, whose selection
 * listener saves the project id. The nested date picker fragment is static, so it reaches the
 * record, the date label and the updater only through static fields.
 */
package com.tormevel.flexso.ui.viewSO.Views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.Helper_ProjectPermissions;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.ProjectPermissions;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_record;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexso.R;
import com.tormevel.flexso.ui.viewSO.ProjectSpinner;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Date;
import com.tormevel.utilities.util_Persist;

import java.util.Calendar;

public class SOMain extends Fragment {

	/**
	 * Shared with DatePickerFragment; replaced by the host's record on every onCreateView.
	 */
	static UP_SO_record aSO = null;

	private static Activity context;
	String page_title = "My Tasks Home";
	private boolean startBypass = false;
	SetTitle mCallback;
	getP soProvider;
	Calendar cal;

	/**
	 * Static so the date picker can save through it; set in onAttach.
	 */
	static setP soUpdater;

	Spinner mProject;
	Project[] projects;
	boolean touchScroll = true;
	int liid = 0;
	/**
	 * Returning true consumes every touch, so the spinner never opens its own list. Each touch
	 * event, such as the down and the up of one tap, calls selectV2Project, which replaces any
	 * dialog still showing.
	 */
	private View.OnTouchListener spinnerOnTouch = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			selectV2Project();
			return true;
		}

	};
	Dialog dialog;
	Session sess;

	int ppid = 0;
	int ccid = 0;

	static TextView mDateDisplay;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		ConnectionState cState = util_Persist
				.retrieveConnectionState(context);
		sess = util_Persist.retrieveSession(context);
		aSO = soProvider.getSO();
		// The stored date is in seconds, as the conversion to milliseconds further down shows.
		L.i("FLRA", util_Date.getDatePHP(Long.valueOf(aSO.getDate()),
				"dd MMM yyyy", false));
		View view = inflater.inflate(R.layout.so_view_home, container, false);
		ScrollView view1 = (ScrollView) view
				.findViewById(R.id.task_new_scroll);

		GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				null);
		shape.setCornerRadius(12f);
		shape.setColor(Color.parseColor(cState.getColour_light()));

		/** Set the form Spinner */
		mProject = (Spinner) view.findViewById(R.id.spinner_project);
		final EditText mNumber = (EditText) view.findViewById(R.id.text_number);
		mDateDisplay = (TextView) view.findViewById(R.id.duedate);
		// Concatenation turns the numeric value into text, for example 42 into "42".
		mNumber.setText(aSO.getNumber() + "");
		mNumber.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				String res = mNumber.getText().toString();
				// An emptied field is skipped, so the record keeps its last number instead of
				// parsing "".
				if (!res.equalsIgnoreCase("")) {
					aSO.setNumber(Long.parseLong(res));
					soUpdater.updateSO(aSO);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		// With a category permission only that category's projects are offered, and a toast warns
		// when it has none; without one, the list comes from the employee's id and user group.
		ProjectPermissions projectPermissions = Helper_ProjectPermissions
				.getUserCategoryPermission(context, sess.getSession_eid());
		if (projectPermissions != null) {
			projects = Helper_Project.getAllProjectsforCategory(context,
					projectPermissions.getCatid());
			if (projects == null || projects.length == 0) {
				Toast.makeText(context, "No category permission assigned",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			projects = Helper_Project.getAllProjectsforEmployee(context,
					sess.getSession_eid(), sess.getSession_usergroup());
		}

		mProject.setOnTouchListener(spinnerOnTouch);
		// Works with spinnerOnTouch so that a selection only happens through the dialog or from
		// code.
		mProject.setClickable(false);
		mProject.setAdapter(new ProjectSpinner(context,
				R.layout.project_element_spinner, projects));

		/** Select the record's stored project **/
		for (int i = 0; i < mProject.getCount(); i++) {
			Project temp = (Project) mProject.getItemAtPosition(i);
			if (temp.getProjectid() == aSO.getProjectid()) {
				mProject.setSelection(i);
				break;
			}
		}

		// Any selection, including one made by updateSpinner after a dialog pick, copies the
		// project id into the record and saves it.
		mProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Project sel = (Project) mProject.getItemAtPosition(position);
				aSO.setProjectid(sel.getProjectid());
				startBypass = true;
				soUpdater.updateSO(aSO);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cal = Calendar.getInstance();
		// Seconds to milliseconds: 1,700,000,000 becomes 1,700,000,000,000.
		cal.setTimeInMillis(aSO.getDate()*1000L);

		ImageView aButton = (ImageView) view.findViewById(R.id.adjustButton);
		aButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogFragment newFragment;
				// The picker is an android.app.DialogFragment, so it needs the activity's
				// framework FragmentManager rather than this support fragment's manager.
				FragmentManager fm = context.getFragmentManager();

				// The picker gets the shared calendar and opens on its year, zero-based month and
				// day, so a second pick starts from the date chosen before.
				newFragment = new DatePickerFragment(cal, cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

				newFragment.show(fm, "datePicker");
			}
		});

		// getDatePHP is given the stored seconds here, while onDateSet passes milliseconds to
		// getDate.
		mDateDisplay.setText(util_Date.getDatePHP(Long.valueOf(aSO.getDate()),
				"dd MMM yyyy", false));

		TextView titleDate = (TextView) view.findViewById(R.id.duedateTitle);
		GradientDrawable shape2 = new GradientDrawable();
		shape2.setCornerRadius(12f);
		shape2.setColor(Color.parseColor(cState.getColour_light()));
		titleDate.setBackgroundDrawable(shape2);
		startBypass = false;

		return view;
	}

	
	public void dateCallback(long t) {

	}
	
	/**
	 * Linear search by project id; an unknown id leaves the selection unchanged. A changed
	 * position triggers the selection listener, which saves the record.
	 */
	private void updateSpinner(int id) {
		for (int i = 0; i < mProject.getCount(); i++) {
			Project cc = (Project) mProject.getItemAtPosition(i);
			if (cc.getProjectid() == id) {
				mProject.setSelection(i);
				break;
			}
		}
	}

	private void selectV2Project() {
		// Closing the earlier dialog keeps a single dialog open even though one tap can call this
		// more than once.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.v2spinnerselect);

		final ListView gridView = (ListView) dialog.findViewById(R.id.listView);

		// Reloads the projects by the same rules as onCreateView, replacing the field so the
		// filter and the reset below start from this list.
		ProjectPermissions projectPermissions = Helper_ProjectPermissions
				.getUserCategoryPermission(context, sess.getSession_eid());
		if (projectPermissions != null) {
			projects = Helper_Project.getAllProjectsforCategory(context,
					projectPermissions.getCatid());
			if (projects == null || projects.length == 0) {
				Toast.makeText(context, "No category permission assigned",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			projects = Helper_Project.getAllProjectsforEmployee(context,
					sess.getSession_eid(), sess.getSession_usergroup());
		}

		gridView.setAdapter(new ProjectSpinner(context,
				R.layout.project_element_spinner, projects));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				RelativeLayout taskmaster = (RelativeLayout) arg1
						.findViewById(R.id.projectMaster);
				// The project id is read from the tag of the tapped row's projectMaster view.
				int id = Integer.parseInt(taskmaster.getTag().toString());
				updateSpinner(id);
				dialog.dismiss();
			}
		});

		EditText filter_text = (EditText) dialog.findViewById(R.id.filter_text);
		// Returning false leaves every key to the text field's normal handling.
		filter_text.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		filter_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				L.i("TAG", s.toString() + "char ");

				if (sess == null) {
					sess = util_Persist.retrieveSession(context);
				}

				// An empty filter first restores the last list, then still falls through to the
				// lookup below with an empty filter string.
				if (s.toString().equalsIgnoreCase("")) {
					if (projects != null && projects.length > 0) {
						gridView.setAdapter(new ProjectSpinner(context,
								R.layout.project_element_spinner, projects));
					}
				}

				ProjectPermissions projectPermissions = Helper_ProjectPermissions
						.getUserCategoryPermission(context,
								sess.getSession_eid());
				if (projectPermissions != null) {
					projects = Helper_Project.getAllFilterProjectsforCategory(
							context, projectPermissions.getCatid(),
							s.toString());
					// A lookup with no matches leaves the previous adapter in place, so the list
					// keeps showing the last non-empty result.
					if (projects != null && projects.length > 0) {
						gridView.setAdapter(new ProjectSpinner(context,
								R.layout.project_element_spinner, projects));
					}
				} else {
					projects = Helper_Project.filterAllProjectsforEmployee(
							context, sess.getSession_eid(), s.toString());
					if (projects != null && projects.length > 0) {
						gridView.setAdapter(new ProjectSpinner(context,
								R.layout.project_element_spinner, projects));
					}
				}
			}
		});

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// All three interfaces are cast from the host; if it lacks any of them the attach fails
		// with a ClassCastException.
		super.onAttach(activity);
		try {
			mCallback = (SetTitle) activity;
			soUpdater = (setP) activity;
			soProvider = (getP) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SetTitle");
		}
	}

	public interface SetTitle {
		public void updateTitle(String title);
	}

	public interface setP {
		public void updateSO(UP_SO_record aSO);
	}

	public interface getP {
		public UP_SO_record getSO();
	}

	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		/** Used when the system re-creates the shown picker; the dialog restores the picked date itself. */
		public DatePickerFragment() {
			this(Calendar.getInstance(), 0, 0, 0);
		}

		/**
		 * Keeps a reference to the fragment's calendar rather than a copy, so a chosen date also
		 * changes the calendar the next picker opens on.
		 */
		DatePickerFragment(Calendar c, int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.lCal = c;
		}

		Calendar lCal;
		int year;
		int month;
		int day;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		DatePicker dpResult;

		/**
		 * Only year, month and day are changed, so the calendar keeps its time of day. Integer
		 * division drops the milliseconds: 1,700,000,000,123 ms is saved as 1,700,000,000 seconds.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			lCal.set(Calendar.YEAR, year);
			lCal.set(Calendar.MONTH, month);
			lCal.set(Calendar.DAY_OF_MONTH, day);
			mDateDisplay
					.setText(util_Date.getDate(Long.valueOf(lCal.getTimeInMillis()),
							"dd MMM yyyy", false));
			aSO.setDate((lCal.getTimeInMillis() / 1000L));
			soUpdater.updateSO(aSO);
		}
	}
}
