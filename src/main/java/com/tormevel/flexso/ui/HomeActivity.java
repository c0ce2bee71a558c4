/*
 * Shows a sync-pending screen and binds to a sync check service in the connector package. It polls
 * that service once a second until a check returns 0, then swaps in the home layout with the
 * history fragment. onResume gates everything: it needs the connector installed, a logged-in
 * employee, and an unexpired timeout unless the device is personal, and it extends the timeout by
 * one hour on each pass. serviceCheck records whether polling is still needed and survives
 * recreation through the saved state. The menu either creates a new record, given write permission
 * on SO, or logs out.
 */
package com.tormevel.flexso.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevel.flexconnector.SyncCheckService;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_record;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexso.R;
import com.tormevel.flexso.login.LoginActivity;
import com.tormevel.flexso.ui.history.SO_History;
import com.tormevel.flexso.ui.viewSO.SOActivity;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Constants;
import com.tormevel.utilities.util_Device;
import com.tormevel.utilities.util_Permissions;
import com.tormevel.utilities.util_Persist;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class HomeActivity extends SlidingFragmentActivity {
	Context context;
	int callCheck = 0;
	ConnectionState cState;
	Session sess;

	Boolean serviceConnected = false;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; the poller treats null as
	 * not yet bound and tries again a second later.
	 */
	SyncCheckService service; 
	AdditionServiceConnection connection;
	/**
	 * The value passed to each polling doCheck call. It is reset to 1 in onCreate and increased
	 * after every poll, including polls made while the service is still unbound.
	 */
	int control = 1;
	final Handler handler = new Handler();
	/**
	 * True until a poll returns 0. While it is true, onCreate binds the service and onResume polls
	 * instead of showing home.
	 */
	Boolean serviceCheck = true;
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		// Saving serviceCheck stops a recreated activity from binding and polling again once sync
		// has finished.
		savedInstanceState.putBoolean("serviceControl", serviceCheck);
		super.onSaveInstanceState(savedInstanceState);
	}
	/** Check to ensure the FLEX Connect application is installed on this device 
	 * @OUTPUT Boolean result of Connect Application installed check <UL><LI>true = Connect is installed</LI><LI>false = Connect is not installed</LI></UL>**/
	public Boolean checkConnect(){
		// Returns whether the connector package is installed. When it is not, an alert's OK button
		// fires an ACTION_VIEW intent for that package, and onResume skips everything else.
		Boolean inst = util_Device.appInstalled("com.tormevel.flexconnector",context);
		if(!inst){
			AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
			alertDialog.setTitle("FlexConnect Application");
			alertDialog.setMessage("All Flex Apps require FlexConnect to be installed before they can be used.");
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.tormevel.flexconnector"));
					startActivity(intent);
				}
			});
			alertDialog.setIcon(R.drawable.icon_chartclip);
			alertDialog.show();
		}			

		return inst;
	}


	/** Show the sync pending screen and bind to the sync check service **/
	@Override
	public void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		
		setTitle(R.string.app_name);
		setContentView(R.layout.sync_pending);
		
		// permitAll lets every operation, including disk and network access, run on the main
		// thread without a StrictMode penalty.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		if(savedInstanceState != null){
			this.serviceCheck = savedInstanceState.getBoolean("serviceControl");
		}
		
		// Binding happens only while polling is still needed. The service is addressed by explicit
		// package and class name, and BIND_AUTO_CREATE creates it if it is not running.
		if(serviceCheck){
			((TextView)findViewById(R.id.syncText)).setText("Sync in Operation\nPlease Wait");
			connection = new AdditionServiceConnection();
			Intent intent = new Intent();
			intent.setClassName("com.tormevel.flexconnector", "com.tormevel.flexconnector.service.SyncCheck");
			bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}

		
		control = 1;
		// home_screen sits behind the sliding menu until setHome replaces it with an empty view.
		setBehindContentView(R.layout.home_screen);
		
	}

	@Override
	public void onResume(){
		super.onResume();
		// Without the connector, nothing below runs, so the pending screen stays up behind the
		// alert.
		if(checkConnect()){
		cState = util_Persist.retrieveConnectionState(context);
		sess = util_Persist.retrieveSession(context);
			// An eid of zero or less means no employee is logged in, and the user is sent to
			// LoginActivity.
			if(!(sess.getSession_eid()<=0)){
				// Non-personal devices return to login once the stored timeout has passed;
				// personal devices skip that check.
				if (!cState.getPersonalDevice() && sess.getSession_timeout() <= System.currentTimeMillis()){
					final Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					this.finish();
				}else{
					Employee emp = Helper_Employee.getEmployee(context,sess.getSession_eid());
					if(emp!=null){
						sess.setSession_usergroup(emp.getUsergroup());
					}
					// Each resume moves the timeout to 3600000 ms (one hour) from now, then
					// persists both the session and the connection state.
					sess.setSession_timeout(System.currentTimeMillis() + 3600000);
					util_Persist.storeSession(getApplicationContext(), sess);
					util_Persist.storeConnectionState(getApplicationContext(), cState);
					if(serviceCheck){
						// Removing the callback before posting keeps repeated resumes from
						// stacking several pollers on the handler.
						handler.removeCallbacks(checksyncstatus);
						handler.postDelayed(checksyncstatus,1000);	
					}else{
						setHome();
					}
				}
				}else{
					final Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					this.finish();
				}
			}
	}
	
	
	/** Handler used to check the current status of the sync application **/
	Runnable checksyncstatus = new Runnable(){
		@Override
		public void run() {
			try {
				if(service!=null){
					// A result of 0 shows home and clears serviceCheck, which ends polling. Any
					// other result, or a null service, reschedules the check in one second.
					if(service.doCheck(control)==0){
						setHome();
						serviceCheck = false;
					}else{
						handler.postDelayed(this, 1000);
					}
				}else{
					handler.postDelayed(this, 1000);
				}
				
				// A RemoteException jumps past this increment. Unbound runs still count, so the
				// first call to reach the service may carry a value above 1.
				control = control + 1;
			} catch (RemoteException e) {
				handler.postDelayed(this, 1000);
			}
		}};
		

	/** Set the home user interface **/
	public void setHome(){
		// Replaces the pending layout. home_responsive must contain history_frame for the fragment
		// transaction below.
		setContentView(R.layout.home_responsive);
		
		
			
		util_Persist.storeConnectionState(context, cState);

		Boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
		try {
			// A failed commit is printed and ignored, leaving the home layout without the history
			// list.
			this.getSupportFragmentManager().beginTransaction().replace(R.id.history_frame, new SO_History()).commit();
		} catch (Exception e) {e.printStackTrace();}
	
		// An empty behind view, disabled sliding and TOUCHMODE_NONE together leave the sliding
		// menu unreachable on the home screen.
		View v=new View(this);
		setBehindContentView(v);
		getSlidingMenu().setSlidingEnabled(false);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		SlidingMenu sm =  getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		sm.showContent();
		// The title includes the first name only when the employee record is found.
		Employee emp = Helper_Employee.getEmployee(context,sess.getSession_eid());
		if(emp!=null){setTitle(" Pending Observations Records - " + emp.getFirstname());}

		}
	
/**
 * Rebuilds the history list by replacing the fragment with a new SO_History; the delete
 * confirmation calls it after removing a record.
 */
public void setHistory(){
	try {
		this.getSupportFragmentManager().beginTransaction().replace(R.id.history_frame, new SO_History()).commit();
	} catch (Exception e) {e.printStackTrace();}
}
	 

@Override
protected void onDestroy(){
	// Removing the poller keeps it from running after the activity is destroyed.
	handler.removeCallbacks(checksyncstatus);
	// Unbinds whenever bindService was called, even if onServiceConnected has not arrived.
	if(connection != null){
		releaseService();
	}
	super.onDestroy();
}
	 
 /** Button onClick method **/
	public void onClick(View v){
		// Handles both history row buttons. Each button carries its record id as an Integer tag,
		// and the cast fails if the tag is missing.
		switch(v.getId()){
	case R.id.history_edit_tag:
		// findViewById on v with v's own id returns v itself, so this is the clicked image.
		final ImageView editView=(ImageView)v.findViewById(R.id.history_edit_tag);
		int id = (Integer) editView.getTag();
		Intent intent = new Intent(HomeActivity.this, SOActivity.class);
		Bundle bundle = new Bundle();
		// liid carries the record id to SOActivity for editing, while the new-record menu passes
		// 0.
		bundle.putInt("liid",id);
		intent.putExtras(bundle);
		startActivity(intent);
		break;
	case R.id.history_delete_tag:
		ImageView deleteView=(ImageView)v.findViewById(R.id.history_delete_tag);
		final int id2 = (Integer) deleteView.getTag();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);
		alertDialog.setTitle("Confirm Delete...");
		alertDialog.setMessage("Are you sure you want delete this?");
		alertDialog.setIcon(R.drawable.alert_warning);

		// Only YES deletes the local record and refreshes the list; NO just cancels the dialog.
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {

				L.i("IA", "Deleting local inspection");
				Helper_SO_record.deleteID(getBaseContext(), id2);
				setHistory();
			}
		});


		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();

		break;
	
	}

	}
	

	 
	 /**
	  * Stores the bound interface and, 500 ms later, makes one doCheck(1) call outside the polling
	  * loop, ignoring any RemoteException.
	  */
	 class AdditionServiceConnection implements ServiceConnection {
			public void onServiceConnected(ComponentName className, IBinder boundService ) {
				service = SyncCheckService.Stub.asInterface(boundService);
				serviceConnected = true;
				// Trigger an initial sync check shortly after binding
	            Handler h = new Handler();
	            h.postDelayed(new Runnable() {
	                public void run() {
	                    try {
							if(service!=null){
								service.doCheck(1);
							}
						} catch (RemoteException e) {}
	                }
	            }, 500);
			}

			public void onServiceDisconnected(ComponentName className) {
				service = null;
			}
	    };
	    
	    /**
	     * Nulling connection after unbinding keeps the check in onDestroy from unbinding a second
	     * time.
	     */
	    private void releaseService() {
	        unbindService(connection);
	        connection = null;
	        serviceConnected = false;
	    }
	    
	    
	    
	    
	    /** Creates the MENU Items for use in the Home User inteface **/
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_home_screen, menu);
	        return true;
	    }

	    /** Process the selected MENU item  **/
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        switch (item.getItemId()) {
	        case R.id.mnu_new_audit:
				// Creating a record requires write permission on "SO".
				Boolean permission = util_Permissions.checkP(context,"SO", util_Constants.WRITE);
				if(permission){
					Intent intent2 = new Intent(getApplicationContext(), SOActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("liid",0);
					bundle.putBoolean("cleanItem", true);
					intent2.putExtras(bundle);
					// NEW_TASK together with CLEAR_TASK clears the current task, so this activity
					// goes away and SOActivity starts fresh with liid 0 and cleanItem set.
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent2);		
				}else{
					util_Permissions.permissionsWarning(HomeActivity.this, "You do not have suffient permissions to Create new SO Record").show();
				}
	        	break;

	        case R.id.mnu_logout:
	        	// Logout sets eid to -1, which onResume treats as logged out, along with a zero
	        	// timeout and emptied permissions and projects. It stores that session, sends the
	        	// EmployeeLogout broadcast and finishes.
	        	Session sess = util_Persist.retrieveSession(context);
	        	sess.setSession_eid(-1);
	        	sess.setSession_permissions(null);
	        	sess.setSession_projectsAvailable(new int[0]);
	        	sess.setSession_timeout(0L);
	        	sess.setSession_usergroup(0);
	        	sess.setSession_pid(0);
	        	util_Persist.storeSession(context, sess);
	        	Intent logoutBroadcast = new Intent();
	        	logoutBroadcast.setAction("com.tormevel.flexconnector.EmployeeLogout");
	        	context.sendBroadcast(logoutBroadcast);
	        	finish();
	        	break;

	        default:
	            break;
	        }

	        // super runs for every item, handled or not.
	        return super.onOptionsItemSelected(item);
	    }
}
