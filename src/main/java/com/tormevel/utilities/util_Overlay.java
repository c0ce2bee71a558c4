/*
 * Shows a help dialog only while Helper_Overlay.showScreen reports the screen unseen for the
 * session's company and employee, then saves a HelpOverlay record of that screen with the current
 * time.
 */
package com.tormevel.utilities;

import android.app.Dialog;
import android.content.Context;

import com.tormevel.flexlibrary.content.helper.Helper_Overlay;
import com.tormevel.flexlibrary.content.model.utilities.HelpOverlay;
import com.tormevel.flexlibrary.content.model.utilities.Session;

public class util_Overlay {
	
	public static void doOverlay(Context context, Session sess, String screen , Dialog dialog){
		// Shown once per screen, company and employee: the saved row stops it from showing again.
		if (Helper_Overlay.showScreen(context, screen, sess.getCompany(), sess.getSession_eid())) {
			// Dialog.show() does not wait for dismissal, so the record is saved as soon as the
			// dialog appears.
			dialog.show();
			HelpOverlay seen = new HelpOverlay();
			seen.setScreen(screen);
			seen.setCompany(sess.getCompany());
			seen.setEmployeeid(sess.getSession_eid());
			seen.setDate(System.currentTimeMillis());
			Helper_Overlay.Save(context, seen);
		}
	}

}
