/*
 * Adapts a list of TrainingModule objects to a spinner. The closed view and the drop-down rows are
 * built by one method, from the layout passed to the constructor. That layout must contain both
 * the wrapper and the name views.
 */
package com.tormevel.flexlibrary.ui.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.model.data.training.TrainingModule;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class TrainingModuleSpinner extends ArrayAdapter<TrainingModule>{

	Context context;
	ArrayList<TrainingModule> modules;
	int layoutElement;
	
	public TrainingModuleSpinner(Context context, int textViewResourceId, ArrayList<TrainingModule> objects) {
		super(context,textViewResourceId, objects);
		modules = objects;
		this.context = context;
		this.layoutElement = textViewResourceId;
	}

	

@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return getCustomView(position, convertView, parent,false);
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	return getCustomView(position, convertView, parent,true);
}


/**
 * Logs the module name, inflates a new row, shows the name and tags the wrapper with the module
 * list id. The tag is a String, so code reading it must parse it rather than cast it to a number.
 */
public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton){
		TrainingModule MODULE = modules.get(position);
		L.i("TM", "Got module: " + MODULE.getName());
		LayoutInflater inflater =(LayoutInflater) context.getSystemService(  Context.LAYOUT_INFLATER_SERVICE );
		View v = inflater.inflate(this.layoutElement, parent, false);
		// Unlike in the employee spinner, this wrapper is required: the layout must have
		// projectMaster as a LinearLayout, or the setTag call below fails.
		LinearLayout vWrapper=(LinearLayout)v.findViewById(R.id.projectMaster);
		TextView vName=(TextView)v.findViewById(R.id.spinner_name);
		
		vName.setText(MODULE.getName());
		// Appending "" turns the numeric id into text; for example, id 7 becomes the tag "7".
		vWrapper.setTag(MODULE.getModulelistId() + "");
		
		return v;
}



	
	
	
	
}
