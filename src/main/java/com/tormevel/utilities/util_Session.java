/*
 * Replaces the stored session with a newly built Session object and then starts the bounce
 * activity, always returning true.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.content.Intent;

import com.tormevel.flexlibrary.content.model.utilities.Session;

public class util_Session {

	public static boolean killSession(Context context, Class<?> bounce) {
		Session sess = new Session();
		util_Persist.storeSession(context, sess);
		Intent intent = new Intent(context, bounce);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
		// an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

}
