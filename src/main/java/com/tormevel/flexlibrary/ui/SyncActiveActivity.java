package com.tormevel.flexlibrary.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.tormevel.flexconnector.SyncCheckService;
import com.tormevel.flexlibrary.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds to the SyncCheck service in another package and polls it once a second. It closes when the
 * service returns 0 (no sync running, as HomeActivity reads it) or after a fixed number of polls.
 */
public class SyncActiveActivity extends Activity
{
	private static Timer timer;
	AdditionServiceConnection connection;
	Context mContext;
	SyncCheckService service;
	int control =0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mContext = getApplicationContext();
		
		setContentView(R.layout.sync_pending);
		
		connection = new AdditionServiceConnection();
		
		Intent serviceIntent = new Intent();
		// The service lives in another package, so it is named by explicit class. BIND_AUTO_CREATE
		// starts it if it is not already running.
		serviceIntent.setClassName("com.tormevel.flexconnector", "com.tormevel.flexconnector.service.SyncCheck");
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

	}
	
	@Override
	public void onResume()
	{
		timer = new Timer();
		
		// The first check runs at once and then every 1000 ms, on the timer's own thread, not the
		// main thread.
		timer.schedule(new sycnCheck(), 0, 1000);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		releaseService();
		super.onDestroy();
	}
	
	private void releaseService()
	{
		unbindService(connection);
		connection = null;
	}
	
	
	class AdditionServiceConnection implements ServiceConnection 
	{
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder boundService) 
	    {
	    	service = SyncCheckService.Stub.asInterface(boundService);
	        Toast.makeText(SyncActiveActivity.this, "Service connected", Toast.LENGTH_LONG).show();
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName name) 
	    {
	    	service = null;
	        Toast.makeText(SyncActiveActivity.this, "Service disconnected", Toast.LENGTH_LONG).show();
	    }
	}
	
	class sycnCheck extends TimerTask
	{
		@Override
		public void run()
		{
			checkStatus();
		}
		
	}
	
	private void checkStatus()
	{
		try
		{
			// The timer can fire before the service is bound
			int temp = service != null ? service.doCheck(1) : 1;
			
			// control is tested before it is incremented. Without a 0 from the service, the
			// twelfth tick (about 11 s after the first) finishes the activity. A RemoteException
			// skips that tick's increment.
			if (temp == 0 || control > 10)
			{
				this.finish();
			}
			
			control ++;
		} catch (RemoteException e) 
		{
			
		}
	}
	

}
