/*
 * Spinner adapter that builds one row per Subcontractor from the given layout resource and
 * inflates a fresh view on each call, without reusing convertView. A row with a positive id shows
 * that record's company name and logo. An id of zero or less shows the name and logo from the
 * persisted ConnectionState instead. getView and getDropDownView both go through getCustomView, so
 * the closed spinner and its list show identical rows.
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
import com.tormevel.flexlibrary.content.model.data.subcontractor.Subcontractor;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_Photo;

import java.util.ArrayList;

public class CompanySpinner extends ArrayAdapter<Subcontractor> {

	
    /**
     * The same list given to ArrayAdapter; getCustomView reads it directly by position.
     */
    ArrayList<Subcontractor> companies;
    int layoutElement;
    Context context;
    
    public CompanySpinner(Context context, int textViewResourceId,
                                ArrayList<Subcontractor> objects) 
    {
   
     super(context, textViewResourceId, objects);
     this.companies = objects;
     this.context = context;
     this.layoutElement = textViewResourceId;
    }
   
    public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton)
   {

         Subcontractor company = companies.get(position);
         
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View layout = inflater.inflate(layoutElement, parent, false);
               
                
         RelativeLayout vMaster = (RelativeLayout)layout.findViewById(R.id.projectMaster);
         
         // Layouts without R.id.projectMaster get no tag; where that element is present, it
         // carries the subcontractor id.
         if (vMaster!=null)
         {
        	 vMaster.setTag(company.getSubcontractorId());
         }
         
         TextView vName = (TextView)layout.findViewById(R.id.company_name); 
         ImageView imgView = (ImageView)layout.findViewById(R.id.company_logo);
        
         // For example, id 7 shows the record's own company name, while id 0 goes to the else
         // branch and shows the name stored in ConnectionState.
         if (company.getSubcontractorId() > 0)
         {
        	 vName.setText(company.getCompanyname());
        	 // An empty logo string leaves the layout's default image, so decodeImage only ever
        	 // gets a non-empty string here.
        	 if	 (imgView!=null && !company.getLogo().equalsIgnoreCase(""))
             {
	        	 imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        	 imgView.setImageBitmap(util_Photo.decodeImage(company.getLogo()));
             }
         } else
         {
        	 // The persisted connection state is read from storage again for every row with such
        	 // an id.
        	 ConnectionState cState = util_Persist.retrieveConnectionState(this.context);
        	
        	 vName.setText(cState.getCname());
        	 imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	 imgView.setImageBitmap(util_Photo.decodeImage(cState.getClogo())); 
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
