package com.tormevel.flexlibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Has no layout of its own. It shows the toast and finishes inside onCreate, so nothing stays on
 * screen.
 */
public class ErrorDialog extends Activity {
	/*
	 * Show a generic error message as a Toast and close straight away
	 */
	
   @Override
   public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         Toast.makeText(getApplicationContext(),"ERROR MESSAGE",Toast.LENGTH_LONG).show();
         
         finish();
   }

}
