/*
 * Shows and clears one ongoing task-time notification under the fixed id 102, and keeps an active
 * flag and work order id in util_Persist under NOTE_TER_ACTIVE and NOTE_TER_ACTIVE_ID.
 * startNotifications sets both values, then builds the notification. endNotifications cancels id
 * 102, sets the flag to false and the id to 0, so the next start call can post again. The two
 * methods stay paired only because they share that id and those keys.
 */
package com.tormevel.utilities.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.style.ForegroundColorSpan;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.WorkOrder;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.utilities.util_Persist;

public class TaskTime {

	int TASK_LOW = 1;
	static int TASK_MEDIUM = 2;
	static int TASK_HIGH = 3;
	static String prefix="";
	
	
	public static boolean startNotifications(final Context mContext,final Session sess, WorkOrder item, Boolean _Overwite){
		boolean bolNew=true;
		// When a notification is already flagged active and _Overwite is false, nothing is stored
		// or shown and false is returned. _Overwite is unboxed only when the flag is true, so a
		// null value throws only in that case.
		if(util_Persist.retrieveBoolean(mContext, "NOTE_TER_ACTIVE")==true && !_Overwite){
			bolNew=false;
		}else{
			
			
			// Persisted before the notification is built, so the flag and id reflect this work
			// order even if a later step fails.
			util_Persist.storeBoolean(mContext, "NOTE_TER_ACTIVE", true);	
			util_Persist.storeInt(mContext, "NOTE_TER_ACTIVE_ID", item.getWorkorderId());
			
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);	
			
			// A positive company value reads the name from Helper_SubEmployee, otherwise from
			// Helper_Employee. If the lookup returns null, the subtext is simply left unset.
			if(sess.getCompany()>0){
				SubEmployee emp=Helper_SubEmployee.getSubemployee(mContext, sess.getSession_eid());
				if(emp!=null){
				mBuilder.setSubText(emp.getFirstname()+" "+ emp.getSurname());
				}
			}else{
			Employee emp=Helper_Employee.getEmployee(mContext, sess.getSession_eid());
			if(emp!=null){
			mBuilder.setSubText(emp.getFirstname()+" "+ emp.getSurname());
			}
			}
			
			Bitmap icon_large = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.notification_timer);
			mBuilder.setLargeIcon(icon_large);
		    mBuilder.setSmallIcon(R.drawable.note_ter);
		    // Ongoing and not auto-cancelled, so tapping or swiping does not remove it; only
		    // cancel(102) in endNotifications clears it.
		    mBuilder.setAutoCancel(false);
		    mBuilder.setOngoing(true);
			
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			
			ForegroundColorSpan foregroundColorSpan;
			foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
			mBuilder.setContentTitle("Task Time Management");
			
			// The single inbox line shows the work order name in bold and its number in italics.
			CharSequence cs=Html.fromHtml("<b>" + item.getName() + "</b> <i>" + item.getNumber() + "</i>");
			inboxStyle.addLine(cs);

			// Tapping the notification sends a broadcast carrying the work order id
			Intent resultIntent = new Intent();

			resultIntent.setAction("com.tormevel.flextask.viewTask");
			Bundle b = new Bundle();
			b.putInt("woid", item.getWorkorderId());
			resultIntent.putExtras(b);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast, so each call
			// replaces the woid extra with the current work order's id.
			PendingIntent resultPendingIntent =
					PendingIntent.getBroadcast(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setStyle(inboxStyle);

			// mId allows you to update the notification later on.
			mNotificationManager.notify(102, mBuilder.build());
		}
		return bolNew;
	}
	
	
public static void endNotifications(final Context mContext,final Session sess, WorkOrder item){
		
	NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	mNotificationManager.cancel(102);
	util_Persist.storeBoolean(mContext, "NOTE_TER_ACTIVE", false);	
	util_Persist.storeInt(mContext, "NOTE_TER_ACTIVE_ID", 0);
	}

}
