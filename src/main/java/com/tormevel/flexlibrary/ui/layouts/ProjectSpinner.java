/*
 * Spinner adapter over a Project array that builds each row from the given layout. A row shows the
 * cleaned site name with its reference, the region, the country and the logo. A null entry is
 * allowed: it gets the bare inflated layout, with no tag and no text set. getView and
 * getDropDownView both delegate to getCustomView, which inflates a new view on each call.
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
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.utilities.util_PhotoManipulation;
import com.tormevel.utilities.util_String;

public class ProjectSpinner extends ArrayAdapter<Project> {

	
    /**
     * The array given to ArrayAdapter, kept here so that getCustomView can index it by position.
     */
    Project[] projects;
    int Layout;
    Context context;
    
    public ProjectSpinner(Context context, int textViewResourceId,
                                Project[] objects) 
    {
   
     super(context, textViewResourceId, objects);
     this.projects = objects;
     this.context = context;
     this.Layout = textViewResourceId;
    }
   
    public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton)
   {

         Project project = projects[position];
         
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View layout = inflater.inflate(Layout, parent, false);
               
        RelativeLayout taskMaster = (RelativeLayout)layout.findViewById(R.id.projectMaster);
         
         // The tag is set only when the layout has projectMaster and the entry is not null.
         if (taskMaster!=null && project != null)
         {
        	 taskMaster.setTag(project.getProjectid());
         }
         TextView vName = (TextView)layout.findViewById(R.id.project_projectname);
         TextView vRegion = (TextView)layout.findViewById(R.id.project_region); 
         TextView vCountry = (TextView)layout.findViewById(R.id.project_country);
        
         if (project!=null)
         {
	         // The site name passes through util_String.cleanName and the reference is added in
	         // parentheses; reference "P-12" gives "<cleaned name> (P-12)".
	         vName.setText(util_String.cleanName(project.getSitename()) + " (" + project.getProjectReference() + ")");
	         // String.valueOf gives text whatever the type of region and country, and "null" for a
	         // null object.
	         vRegion.setText(String.valueOf(project.getRegion()));
	         vCountry.setText(String.valueOf(project.getCountry()));
	         ImageView imgView = (ImageView)layout.findViewById(R.id.project_logo);
	         
	         // The logo is drawn only when the layout has project_logo and the logo string is not
	         // empty; getImageDrawable receives "PP" as given.
	         if	 (imgView!=null && !project.getLogo().equalsIgnoreCase(""))
	         {
	        	 imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        	 imgView.setImageDrawable(util_PhotoManipulation.getImageDrawable(context, project.getLogo(), "PP"));
	         }
         }
         
         return layout;

   }
   
      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
      }
      @Override
      public View getView(int position, View convertView, ViewGroup parent) 
      {
          return getCustomView(position, convertView, parent, true);
      }


}
