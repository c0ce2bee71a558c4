/*
 * Spinner adapter that renders EquipmentList entries into rows inflated fresh from the given
 * layout on every call. Each row shows model and name, the asset number and a decoded picture.
 * getView and getDropDownView both delegate to getCustomView, so the closed spinner and its list
 * share one row design.
 */
package com.tormevel.flexlibrary.ui.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.model.data.equipment.EquipmentList;
import com.tormevel.utilities.util_Photo;

import java.util.ArrayList;

public class EquipmentSpinner extends ArrayAdapter<EquipmentList> {

	
    /**
     * The same list given to ArrayAdapter; getCustomView reads it directly by position.
     */
    ArrayList<EquipmentList> equipments;
    int layoutElement;
    int type;
    Context context;
    
    public EquipmentSpinner(Context context, int textViewResourceId,
                                ArrayList<EquipmentList> objects) 
    {
   
     super(context, textViewResourceId, objects);
     this.equipments = objects;
     this.context = context;
     this.layoutElement = textViewResourceId;
     this.type = type;
    }
   
    public View getCustomView(int position, View convertView, ViewGroup parent, boolean showDropDownButton)
   {

         EquipmentList equipment = equipments.get(position);
         
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View layout = inflater.inflate(layoutElement, parent, false);
               
                
         
         TextView vName = (TextView)layout.findViewById(R.id.equipment_listview_element_table_asset_name);
         TextView vAssetNumber = (TextView)layout.findViewById(R.id.equipment_listview_element_table_assetno);
         ImageView imgView = (ImageView)layout.findViewById(R.id.equipment_listview_element_table_photoid);
         
         // Model "X200" and name "Drill" give "X200, Drill".
         vName.setText(equipment.getModel() + ", " + equipment.getName());
         
         vAssetNumber.setText(equipment.getAssetno());
         
         // An empty picture string keeps the layout's image; otherwise util_Photo.decodeImage
         // turns the stored string into the bitmap shown.
         if	(!equipment.getPicture().equalsIgnoreCase(""))
         {
        	 imgView.setImageBitmap(util_Photo.decodeImage(equipment.getPicture()));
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
