/*
 * Binds rows of a project cursor into list item views, showing the name with its reference, the
 * region, the country and an optional logo. Each row is tagged with the project's _id. Because
 * bindView is overridden without calling super, the from/to mapping given to the constructor plays
 * no part in filling the row. The cursor must supply every column read here.
 */
package com.tormevel.flexlibrary.ui.projectSelect;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevel.flexlibrary.R;
import com.tormevel.utilities.util_PhotoManipulation;
import com.tormevel.utilities.util_String;

public class ProjectSummaryAdapter extends SimpleCursorAdapter {
	private static final String TAG = ProjectSummaryAdapter.class.getSimpleName();
	
	public ProjectSummaryAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}

	/**
	 * Runs for each row the list displays and fills the given view from the cursor's current
	 * position.
	 */
	@Override
	public void bindView(View view, Context mContext, Cursor mCursor) {
		
		TextView vName = (TextView)view.findViewById(R.id.project_projectname);
		TextView vRegion=(TextView)view.findViewById(R.id.project_region);
		TextView vCountry=(TextView)view.findViewById(R.id.project_country);
		View tableEntryTag = view.findViewById(R.id.project_id_tag);
		LinearLayout master = (LinearLayout)view.findViewById(R.id.projectMaster);
		
		
		// getColumnIndex gives -1 for a column the cursor lacks, and getString then fails. The
		// query must therefore project _id, name, reference, region, country and logo.
		String cId = mCursor.getString(mCursor.getColumnIndex("_id"));
		String strname = mCursor.getString(mCursor.getColumnIndex("name"));
		String reference = mCursor.getString(mCursor.getColumnIndex("reference"));
		String strRegion= mCursor.getString(mCursor.getColumnIndex("region"));
		String strCountry=mCursor.getString(mCursor.getColumnIndex("country"));
		// The name is set only when both name and reference are non-null. It is shown as the
		// cleaned name followed by the reference in brackets, so reference R12 gives "... (R12)".
		if(strname!=null && reference!=null){
			vName.setText(util_String.cleanName(strname) + " (" + reference + ")");
		}
		if(strRegion!=null){vRegion.setText(strRegion + "");}
		if(strCountry!=null){vCountry.setText(strCountry + "");}
		// The tag view and the master layout both carry the same _id string, so either one
		// identifies the project.
		tableEntryTag.setTag(cId);
		master.setTag(cId);
		
		String encodedImage = mCursor.getString(mCursor.getColumnIndex("logo"));
		ImageView imgView = (ImageView)view.findViewById(R.id.project_logo);
		// The logo view is optional in the layout. An empty logo string skips decoding; any other
		// value, null included, goes to the drawable helper and is shown center-cropped.
		if(imgView!=null){
			if(!"".equals(encodedImage)){
				
					imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imgView.setImageDrawable(util_PhotoManipulation.getImageDrawable(mContext, encodedImage,"PP"));
			}
		}
			
	}
}
