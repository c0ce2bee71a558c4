/*
 * Lists the current record's photo attachments: the record comes from the host through getP, and
 * its attachments are loaded by the record's local id and shown through FileAdapter with the
 * so_view_files row layout. The host must implement both interfaces, which onAttach casts before
 * onCreateView calls them to set the title and fetch the record. The header is tinted with the
 * connection state's light colour.
 */
package com.tormevel.flexso.ui.viewSO.Views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_attachment;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_attachment;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_record;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexso.R;
import com.tormevel.utilities.util_Persist;

import java.util.ArrayList;

public class ViewFiles extends Fragment {

	private Activity context;
	SetTitle mCallback;
	UP_SO_record aSO;
	Session sess;

	ConnectionState cState;

	ArrayList<UP_SO_attachment> activeFiles;

	getP soProvider;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		cState = util_Persist.retrieveConnectionState(context);
		getArguments();
		sess = util_Persist.retrieveSession(context);
		View view = inflater.inflate(R.layout.so_file_wrapper, container, false);
		mCallback.updateTitle("Observation Files");

		aSO = soProvider.getSO();
		activeFiles = Helper_SO_attachment.getPhotos(context,
				aSO.getLocalId(), true);
		// A null result becomes an empty list, so the adapter always gets a list to show.
		if (activeFiles == null) {
			activeFiles = new ArrayList<UP_SO_attachment>();
		}
		ImageView addOption = (ImageView) view
				.findViewById(R.id.action_new_file);
		addOption.setVisibility(View.VISIBLE);
		ListView gridView = (ListView) view.findViewById(R.id.filelistView);

		FileAdapter customGridAdapter = new FileAdapter(context,
				R.layout.so_view_files, activeFiles);
		gridView.setAdapter(customGridAdapter);

		LinearLayout vHeader = (LinearLayout) view.findViewById(R.id.title_header);
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(12f);
		// Color.parseColor throws IllegalArgumentException if the stored colour string can't be
		// parsed.
		shape.setColor(Color.parseColor(cState.getColour_light()));
		vHeader.setBackgroundDrawable(shape);

		view.setEnabled(true);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host lacking either interface fails here with a ClassCastException.
		try {
			mCallback = (SetTitle) activity;
			soProvider = (getP) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SetTitle");
		}
	}

	public interface SetTitle {
		public void updateTitle(String title);
	}

	/**
	 * Supplies the record whose attachments are listed.
	 */
	public interface getP {
		public UP_SO_record getSO();
	}

}
