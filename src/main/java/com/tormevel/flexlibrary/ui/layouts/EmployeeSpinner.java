/*
 * Spinner adapter that turns each Employee into a row inflated fresh from the given layout. Each
 * row shows "surname, firstname", the job title, the site name of the employee's project and a
 * profile picture. The project is looked up through Helper_Project every time a row is built.
 * getView and getDropDownView both delegate to getCustomView, so both spinner views look the same.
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
import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.utilities.util_Photo;

import java.util.ArrayList;

public class EmployeeSpinner extends ArrayAdapter<Employee> {

	
    /**
     * The same list given to ArrayAdapter; getCustomView indexes it directly by position.
     */
    ArrayList<Employee> employees;
    int layoutElement;
    int type;
    Context context;
    
    public EmployeeSpinner(Context context, int textViewResourceId,
                                ArrayList<Employee> objects) 
    {
   
     super(context, textViewResourceId, objects);
     this.employees = objects;
     this.context = context;
     this.layoutElement = textViewResourceId;
     this.type = type;
    }
   
    public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton)
   {

         Employee employee = employees.get(position);
         
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View layout = inflater.inflate(layoutElement, parent, false);
               
         
         RelativeLayout vMaster = (RelativeLayout)layout.findViewById(R.id.projectMaster);
         
         if (vMaster!=null)
         {
        	 // Layouts without R.id.projectMaster get no tag; otherwise the tag holds the employee
        	 // id.
        	 vMaster.setTag(employee.getEmployeeId());
         } 
         TextView vName = (TextView)layout.findViewById(R.id.employee_name);
         TextView vJobtitle = (TextView)layout.findViewById(R.id.employee_jobtitle);
         TextView vproject = (TextView)layout.findViewById(R.id.employee_project);
         ImageView imgView = (ImageView)layout.findViewById(R.id.employee_profile);
         
         if (vMaster!=null)
         {
        	 vMaster.setTag(employee.getEmployeeId());
         }
         
        
         // Surname "A" and first name "B" give "A, B".
         vName.setText(employee.getSurname() + ", " + employee.getFirstname());
         
         if (employee != null)
         {
	         // A project lookup runs for every row built; when it returns null, the project text
	         // stays as the layout defines it.
	         Project p = Helper_Project.getProject(context, employee.getProjectid());
	         if (p != null)
	         {
	        	 vproject.setText(p.getSitename());
	         }
         }
         
         try
         {
        	 // A blank title hides the TextView with GONE, so it takes no space; any exception
        	 // thrown here, such as from a null title, hides it as well.
        	 if	(!employee.getJobtitle().equalsIgnoreCase(""))
             {
           	  vJobtitle.setText(employee.getJobtitle());
             } else
             {
           	  vJobtitle.setVisibility(View.GONE);
             }
         } catch (Exception ex)
         {
        	 vJobtitle.setVisibility(View.GONE);
         }
         
      
         // The null check comes before equalsIgnoreCase so a missing picture does not throw;
         // without a picture, the layout's default image remains.
         if	 (employee.getProfilepicture() != null && !employee.getProfilepicture().equalsIgnoreCase(""))
         {
        	 imgView.setImageBitmap(util_Photo.decodeImage(employee.getProfilepicture()));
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
