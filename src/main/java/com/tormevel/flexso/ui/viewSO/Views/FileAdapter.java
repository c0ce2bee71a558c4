/*
 * Renders a list of attachment records as rows, inflating for every position a row from the layout
 * id given to the constructor. When an attachment's thumbnail string is non-empty it is decoded
 * into the row's image, and the row's delete icon is shown and tagged with the attachment's local
 * id.
 */
package com.tormevel.flexso.ui.viewSO.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tormevel.flexlibrary.content.model.upload.UP_SO_attachment;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexso.R;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_Photo;

import java.util.ArrayList;

public class FileAdapter extends ArrayAdapter {
	int layoutType;
	Context context;
	ArrayList<UP_SO_attachment> types;
	ConnectionState cState;
	int lastPosition;
	boolean deleteOption = false;

	/**
	 * The second argument is used as the whole row layout, which must contain views with the ids
	 * image and image_delete.
	 */
	public FileAdapter(Context context, int textViewResourceId,
			ArrayList<UP_SO_attachment> dTypes) {
		super(context, textViewResourceId, dTypes);
		this.layoutType = textViewResourceId;
		this.types = dTypes;
		this.context = context;
		cState = util_Persist.retrieveConnectionState(context);
		// Because the constructor always sets this, every row with a thumbnail shows its delete
		// icon.
		deleteOption = true;
	}


	
	
	public View getCustomView(int position, View convertView, ViewGroup parent) {
		lastPosition = position;
		final UP_SO_attachment type = types.get(position);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(this.layoutType, parent, false);
		ImageView vImage = (ImageView) row.findViewById(R.id.image);
		if (!type.getThumbnail().equalsIgnoreCase("")) {
			vImage.setImageBitmap(util_Photo.decodeImage(type.getThumbnail()));
			if (deleteOption) {
				ImageView actionDelete = (ImageView) row.findViewById(R.id.image_delete);
				actionDelete.setVisibility(View.VISIBLE);
				// The tag is the id as text, for example local id 7 becomes "7".
				actionDelete.setTag(type.getLocalId()+"");
			}
		}
		return row;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

}
