/*
 * Permission helpers. checkP allows an action only when Helper_Modules reports the module active
 * and the stored session's user group has the flag for the requested level set to 1.
 * stripProjectID maps projects to their ids. permissionsWarning builds an alert dialog for the
 * caller to show.
 */
package com.tormevel.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.helper.data.Helper_Modules;
import com.tormevel.flexlibrary.content.helper.data.Helper_Permissions;
import com.tormevel.flexlibrary.content.model.data.Permissions;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.utilities.Session;

public class util_Permissions {

	/**
	 * Each level checks only its own flag: getRead() == 1 with getWrite() == 0 returns false for
	 * WRITE. An unknown level, a missing permission row or any flag value other than 1 also gives
	 * false.
	 */
	public static Boolean checkP(Context context, String module, int required){
		
		Boolean returnValue = Helper_Modules.checkActive(context, module); 
		
		// Module is disabled
		if(!returnValue){
			return false;
		}
		
		// The session is read again through util_Persist on every call, so a changed user group
		// takes effect on the next check.
		Session sess = util_Persist.retrieveSession(context);
		
		Permissions permission = Helper_Permissions.getPermissionForGroup(context, sess.getSession_usergroup(), module); 
		
		if (permission!= null) {
		
			switch (required) {
			case util_Constants.READ:
				if (permission.getRead() == 1) {
					return true;
				}
				break;
			case util_Constants.WRITE:
				if (permission.getWrite() == 1) {
					return true;
				}
				break;
			case util_Constants.ADMIN:
				if (permission.getAdmin() == 1) {
					return true;
				}
				break;

			default:
				break;
			}
		}
		
		return false;
	}
	
	public static int[] stripProjectID(Project[] input){
		
		// The output keeps the input order and length. An empty array gives an empty array, and a
		// null element throws NullPointerException.
		int[] output = new int[input.length];
		
		int i = 0;
		
		for (Project project : input) {
			output[i] = project.getProjectid();
			i++;
		}
		return output;
	}

	/**
	 * Creates a simple dialog to warn the user about permissions
	 * @param context
	 * @param text
	 * @return
	 */
	public static AlertDialog permissionsWarning(Context context, String text){
		// The dialog is returned without being shown, so the caller must call show(); its OK
		// button only dismisses it.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Set Dialog Title
		alertDialog.setTitle("Permissions");

		// Set Dialog Message
		alertDialog.setMessage(text);

		// Set OK Button
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.setIcon(R.drawable.alert_warning);
		
		return alertDialog;
	}
	
}
