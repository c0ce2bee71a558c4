package com.tormevel.flexso.home;

import android.app.Application;

import com.tormevel.flexlibrary.content.helper.Helper_ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.utilities.CrashErrorReporter;
import com.tormevel.utilities.util_Persist;

/**
 * Application subclass that holds the connection state shared by the app's activities.
 */
public class CGAApp extends Application{

	public static String TAG=CGAApp.class.getSimpleName();
	private ConnectionState cState;
	
		@Override
		public void onCreate() {
			super.onCreate();
			// The state is loaded once at startup; activities read or replace it through the
			// accessors below.
			cState = Helper_ConnectionState.getState(getApplicationContext(), 99);
			// APP_CRASH holds a millisecond timestamp, which is compared with now minus 120000 ms
			// (two minutes).
			Long _Error = util_Persist.retrieveLong(getApplicationContext(), "APP_CRASH");
			int threshold = 120000;
			// Recent crash check; currently takes no action
			if(_Error > (System.currentTimeMillis()-threshold)){
				
			}
			
			// Installed after the crash check, so uncaught exceptions from here on reach
			// CrashErrorReporter.
			Thread.setDefaultUncaughtExceptionHandler(
					new CrashErrorReporter(getApplicationContext()));
		}
		
		/** Return the current connection state of the device **/
		public ConnectionState getConnectionState(){
			return this.cState;
		}
		
		
		/** Set a new connection state for the device **/
		public void setConnectionState(ConnectionState cState){
			this.cState =  cState;
		}
		
	
		
		
}
