/*
 * Shows a splash layout and, after a one-second delay, runs a bulk sync-status update in the
 * background, opening HomeActivity when the update finishes. onResume posts the delayed start and
 * onPause cancels it, so the delay restarts if the user leaves and returns. The syncStarted flag
 * lets the task start at most once per instance.
 */
package com.tormevel.flexso.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexso.R;
import com.tormevel.flexso.utils.ConnectControl;

public class SplashActivity extends Activity {
	public static final String TAG = SplashActivity.class.getSimpleName();
	Long F_MINUTE = 60000l;
	Context context;
	ConnectionState cState = null;
	private final Handler handler = new Handler();
	private boolean syncStarted = false;
	private final Runnable launchRunnable = new Runnable(){
		public void run(){
		syncStarted = true;
		SyncUpdateTask st = new SyncUpdateTask(context);
		st.execute();
		}};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = getApplicationContext();
	}

	
	
	
	
	
	/** Update the sync status in the background, then open the home screen **/
	@Override
	protected void onResume() {
		super.onResume();
		// Posted on resume until the task has started; removed again on pause.
		if (!syncStarted) {
			// Removing before posting keeps two launches from being queued if onResume runs again
			// without a pause.
			handler.removeCallbacks(launchRunnable);
			handler.postDelayed(launchRunnable, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(launchRunnable);
	}
	private class SyncUpdateTask extends AsyncTask<Void, Void, String>{
		Context context;
		
		SyncUpdateTask(Context c){
			context = c;
		}
		@Override
		public String doInBackground(Void... params) {
			try{
				// Any exception from the update is swallowed and the result is always SUCCESS, so
				// HomeActivity opens whether or not the update worked.
				Helper_Sync.bulkUpdateStatus(context, ConnectControl.CONNECT_ENABLE, 1);
			}catch(Exception e){
				
			}
			return "SUCCESS";
		}
		
		@Override
		public void onPostExecute(String result){
			// onPostExecute runs on the main thread. Finishing the splash keeps Back from
			// returning to it.
			Intent intent = new Intent(SplashActivity.this.getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			SplashActivity.this.finish();
		}
	}
	
}
