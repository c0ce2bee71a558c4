/*
 * LABELS and ACTIONS are parallel arrays: the row at position i shows LABELS[i], and tapping it
 * passes ACTIONS[i] to the host activity. The host is cast to this class's TaskMenuaction when the
 * fragment attaches.
 */
package com.tormevel.flexso.ui.viewSO;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Side menu of SOActivity: the record's screens and actions. A pick is handed to the host's
 * processAction.
 */
public class ViewMenu extends Fragment {

	public interface TaskMenuaction {
		public void processAction(long id);
	}

	/**
	 * Must keep the same length and order as ACTIONS; for example, tapping position 2, "Submit",
	 * sends SOConstants.A_FINISH.
	 */
	static final String[] LABELS = { "Observation", "Files", "Submit" };
	static final long[] ACTIONS = { SOConstants.T_HOME, SOConstants.V_FILES, SOConstants.A_FINISH };

	TaskMenuaction mCallback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException at attach if the host does not implement
		// ViewMenu.TaskMenuaction. The same-named interface in ActionMenu is a different type and
		// does not satisfy this cast.
		mCallback = (TaskMenuaction) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, LABELS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes ACTIONS directly, so a label added without a matching action
				// throws ArrayIndexOutOfBoundsException when it is tapped.
				mCallback.processAction(ACTIONS[position]);
			}
		});
		return list;
	}
}
