/*
 * Adapts a list of SubEmployee objects to a spinner. The closed spinner and each drop-down row are
 * built by the same method, from the layout resource passed to the constructor. That layout must
 * therefore contain the name, job title and profile image views looked up there; the outer
 * container is optional.
 */
package com.tormevel.flexlibrary.ui.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.utilities.util_Photo;

import java.util.ArrayList;

public class SubEmployeeSpinner extends ArrayAdapter<SubEmployee>{

	Context context;
	ArrayList<SubEmployee> employees;
	int type;
	int layoutElement;
	
	/**
	 * The resource id serves two purposes: the ArrayAdapter superclass receives it, and it is the
	 * layout inflated for every row. The list is held by reference, so later changes to it show up
	 * on the next getView or getDropDownView call.
	 */
	public SubEmployeeSpinner(Context context, int textViewResourceId, ArrayList<SubEmployee> objects) {
		super(context,textViewResourceId, objects);
		employees = objects;
		this.context = context;
		this.layoutElement = textViewResourceId;
		this.type = type;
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
 * Inflates a new row view for each call, looks up its parts and fills them from the employee at
 * position, then returns it.
 */
public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton){
		SubEmployee employee = employees.get(position);
		LayoutInflater inflater =(LayoutInflater) context.getSystemService(  Context.LAYOUT_INFLATER_SERVICE );
		View v = inflater.inflate(this.layoutElement, parent, false);
		RelativeLayout vMaster = (RelativeLayout) v.findViewById(R.id.projectMaster);
		TextView vName=(TextView)v.findViewById(R.id.employee_name);
		TextView vJobtitle = (TextView) v.findViewById(R.id.employee_jobtitle);
		ImageView imgView = (ImageView)v.findViewById(R.id.employee_profile);

		// When the optional container is present, it carries the employee id as its tag, so code
		// holding the row view can read the id back.
		if(vMaster!=null){vMaster.setTag(employee.getSubemployeeId());}
		// The name is shown surname first, in the form "Surname, Firstname".
		vName.setText(employee.getSurname() + ", " + employee.getFirstname());
		
		// An empty job title sets its TextView to GONE, so the row takes no space for it instead
		// of showing a blank line.
		if(!employee.getJobtitle().equalsIgnoreCase("")){vJobtitle.setText(employee.getJobtitle());}else{vJobtitle.setVisibility(View.GONE);}
		// Only a non-empty profilepic string is decoded into a bitmap; otherwise the image view
		// keeps whatever the layout gives it.
		if(!employee.getProfilepic().equalsIgnoreCase("")){
			imgView.setImageBitmap(util_Photo.decodeImage(employee.getProfilepic()));
		}

		return v;
}



	
	
	
	
}
