package com.tormevel.utilities;

import android.app.Dialog;
import android.content.Context;

import com.tormevel.flexlibrary.content.model.utilities.Session;

public class util_Overlay {
	
	public static void doOverlay(Context context, Session sess, String screen , Dialog dialog){
	}

}
