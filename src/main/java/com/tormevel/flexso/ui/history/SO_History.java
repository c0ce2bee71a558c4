/*
 * Builds the history screen: it queries the upload provider for records not yet submitted that
 * belong to the session's employee, newest first, and shows them in a list bound by
 * HistoryAdapter. With no rows, or when the query fails, it shows an error layout naming the
 * employee instead. After either layout is inflated, a company logo is scaled to fit the screen,
 * if the layout has a logo view and the image loads.
 */
package com.tormevel.flexso.ui.history;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.provider.upload.Push_SO_record;
import com.tormevel.flexso.R;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_PhotoManipulation;

import java.util.ArrayList;
import java.util.HashMap;

public class SO_History extends Fragment {	

	private Activity context;
	ArrayList<HashMap<String, String>> Items;
	Session sess;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		   
	   context = getActivity();
	   sess = util_Persist.retrieveSession(context);		
	   ContentProviderClient mCpc = context.getContentResolver().acquireContentProviderClient(Push_SO_record.CONTENT_URI);		
	   View view = null;
	   // submitted is compared against the string '0', and the owner is passed as a bound argument
	   // taken from the session's employee id.
	   String query = "submitted='0' AND owner=?";
	   String[] queryArgs = new String[]{String.valueOf(sess.getSession_eid())};
			
	   Cursor  mCursor = null;			
			
		try {
			mCursor = mCpc.query(Push_SO_record.CONTENT_URI, null, query, queryArgs,
							     "date DESC ");
		} catch (RemoteException e) {
			// On failure mCursor stays null, which leads to the error layout below.
			e.printStackTrace();
		} finally {
			mCpc.release();
		}
						
		// A cursor with rows is handed to the adapter and left open; an empty one is closed here
		// because nothing else holds it.
		if (mCursor != null && mCursor.getCount() > 0) {	
			    HistoryAdapter mAdapterDetails = new HistoryAdapter(
					context, R.layout.list_so_history, mCursor, new String[]{}, new int[]{},0);
			
				view =  inflater.inflate(R.layout.list_background, null); 
				RelativeLayout v = (RelativeLayout)view;
			    ListView list = (ListView) v.findViewById(R.id.list_clear);			    
			    
			    list.setAdapter(mAdapterDetails);
				
		} else {
					if (mCursor != null) {
						mCursor.close();
					}
					view = inflater.inflate(R.layout.list_error_background, container, false);
				    TextView error = (TextView)view.findViewById(R.id.error_box);
					Session sess = util_Persist.retrieveSession(context);
					Employee emp = Helper_Employee.getEmployeeForUserId(context, sess.getSession_eid());							
						// The generic message is set first and is replaced by one with the first
						// name only when the employee lookup finds a match.
						error.setText("No Local Observations");
						if (emp != null) {
							error.setText("No Local Observations for " + emp.getFirstname());
						}			
		}
		
		ConnectionState cState = util_Persist.retrieveConnectionState(context);
        ImageView logo = (ImageView)view.findViewById(R.id.home_companylogo);
        // Only layouts that contain home_companylogo get the logo; findViewById returns null
        // otherwise.
        if (logo != null ) {
  			   Drawable  bm = util_PhotoManipulation.getImageDrawable(context, cState.getClogo(), "");
  			   if (bm != null) {
  				   logo.setImageDrawable(bm);

  				   L.i("IA", "width: "+(bm.getIntrinsicWidth()));
  				   L.i("IA", "height: "+(bm.getIntrinsicHeight()));
  				   int _width = 0;
  				   int _height = 0;
  				   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  				   Display display = wm.getDefaultDisplay();
  				   Point size = new Point();
  				   display.getSize(size);
  				   int width = size.x;
  				   int height = size.y;
  				   float scaleW = (float)width / bm.getIntrinsicWidth();
  				   float scaleH = (float)height / bm.getIntrinsicHeight();
  				   float scale = scaleW;
  				   // The smaller of the two ratios is used so the logo fits both the screen's
  				   // width and height, and 90% of that is then taken: on a 1080 x 1920 screen a
  				   // 540 x 240 logo gives scaleW 2.0 and scaleH 8.0, so scale is 2.0 and the view
  				   // is 972 x 432.
  				   if ((scaleW > scaleH)) {
  					   scale = scaleH;
  				   }
  				   _width  = (int)((bm.getIntrinsicWidth() * scale)*0.9);
  				   _height = (int)((bm.getIntrinsicHeight() * scale)*0.9);
  				   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_width, _height);
  				   params.addRule(RelativeLayout.CENTER_IN_PARENT);
  				   logo.setLayoutParams(params);
  				}
        }
		
		view.setEnabled(true);
		return view;
	}

}
