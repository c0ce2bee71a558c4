/*
 * Fills each row of a list from a cursor of saved records: it shows a project label, the project's
 * site name and reference looked up by the row's project id, and the row's date, and tags the
 * row's edit and delete icons with the row's _id. Rows are bound one at a time by the cursor
 * adapter, so each bind does its own project lookup.
 */
package com.tormevel.flexso.ui.history;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexso.R;
import com.tormevel.utilities.util_Customer;
import com.tormevel.utilities.util_Date;
import com.tormevel.utilities.util_Persist;

public class HistoryAdapter extends SimpleCursorAdapter {
	private static final String TAG = HistoryAdapter.class.getSimpleName();

	@Override	
	public void bindView(View view, Context context, Cursor mCursor) {
		util_Persist.retrieveConnectionState(context);
		
		TextView vProject = (TextView) view.findViewById(R.id.history_project);
		TextView vProjectLabel = (TextView) view.findViewById(R.id.history_project_label);
		TextView vDate = (TextView) view.findViewById(R.id.history_date);
		ImageView tEdit = (ImageView) view.findViewById(R.id.history_edit_tag);
		ImageView tDelete = (ImageView) view.findViewById(R.id.history_delete_tag);
		
		// The label comes from replaceVariables applied to the %PROJECT% placeholder, not from the
		// cursor.
		vProjectLabel.setText(util_Customer.replaceVariables(context, "%PROJECT%"));
		int AID = mCursor.getInt(mCursor.getColumnIndex("_id"));
		int PID = mCursor.getInt(mCursor.getColumnIndex("projectid"));
		long DATE = mCursor.getLong(mCursor.getColumnIndex("date"));
		
		// A project id of 0 or below means no project, so the text is cleared instead of looked
		// up.
		if (PID > 0) {
			Project project = Helper_Project.getProject(context, PID);
			String pText = project.getSitename() + " [" + project.getProjectReference() + "]";
			vProject.setText(pText);
		} else {
			vProject.setText("");
		}
				
		if (DATE > 0) {
			// The date is stored in seconds since the epoch (SOActivity divides millis by 1000). A
			// value of 0 or below leaves the date text empty.
			vDate.setText(util_Date.getDatePHP(DATE, "", false));
		} else {
			vDate.setText("");
		}
		// Both icons get the row's _id as an Integer tag, so the record can be found from the icon
		// alone.
		tEdit.setTag(AID);
		tDelete.setTag(AID);
	}

	public HistoryAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);	
	}
}
