/*
 * Adapts an array of projects for a spinner, drawing each project with its site name and
 * reference, region, country and optional logo. The closed view and the drop-down rows both come
 * from getCustomView, which inflates a fresh row layout on every call instead of reusing
 * convertView.
 */
package com.tormevel.flexso.ui.viewSO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexso.R;
import com.tormevel.utilities.util_PhotoManipulation;

public class ProjectSpinner extends ArrayAdapter {
	/**
	 * Kept alongside the parent's copy so getCustomView can index projects by position directly.
	 */
	Project[] projects;
	Context context;
	 //data is passed into the constructor
	 public ProjectSpinner(Context context, int textViewResourceId, Project[] objects) {
	         super(context, textViewResourceId, objects);
	         this.projects = objects;
	         this.context = context;
	     
	     }
		public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton) {
			Project project = projects[position];
		    //create a new ItemView
			LayoutInflater  inflater    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View vi = inflater.inflate(R.layout.project_element_spinner, parent, false);
		    
		    RelativeLayout taskMaster = (RelativeLayout)vi.findViewById(R.id.projectMaster);
		    if (taskMaster != null) {
			    // The row's root is tagged with the project id, letting a handler identify the
			    // project from the view.
			    taskMaster.setTag(project.getProjectid());
			}
		    
		    TextView tVname = (TextView)vi.findViewById(R.id.project_projectname);
		    TextView tVregion = (TextView)vi.findViewById(R.id.project_region);
		    TextView tVcountry = (TextView)vi.findViewById(R.id.project_country);
		    
		    tVname.setText(project.getSitename() + " (" + project.getProjectReference() + ")");
		    // Appending an empty string turns the value into text; a null becomes the word null.
		    tVregion.setText(project.getRegion() + "");
		    tVcountry.setText(project.getCountry() + "");
		      
	        ImageView imgView = (ImageView)vi.findViewById(R.id.project_logo);   
			if (imgView != null) {
				// The logo is set only when the project has a non-empty logo value; otherwise the
				// layout's default image stays.
				if (!project.getLogo().equalsIgnoreCase("")) {
		   					   imgView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
		   					   imgView.setImageDrawable(util_PhotoManipulation.getImageDrawable(context, project.getLogo(), "PP"));			
				}
			}
		    return vi;
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			
		    return getCustomView(position, convertView, parent, false);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
		    return getCustomView(position, convertView, parent, true);
		}	
	}
