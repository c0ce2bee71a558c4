/*
 * Runs the login check on a background thread against locally synced data, then reports the
 * outcome to the component that started it. doInBackground first loops until seven named sync
 * records all have a nonzero last-sync time. Each round it marks the missing ones, broadcasts a
 * sync request and sleeps three seconds, and it stops with an error if the device is offline. It
 * then looks the username up as an employee or a subcontractor employee, checks the hashed
 * password, account status and usergroup, fills and persists the Session, and saves a login event.
 * The returned string is "SUCCESS" or an error text, which onPostExecute turns into a boolean
 * callback plus a toast on failure.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tormevel.flexlibrary.content.helper.Helper_Sync;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.Helper_ProjectPermissions;
import com.tormevel.flexlibrary.content.helper.data.Helper_Usergroups;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.helper.upload.Helper_Events;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.ProjectPermissions;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.upload.UP_Event;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;

import java.util.ArrayList;

public class util_Login extends AsyncTask<Void, Void, String>{
	
	ConnectionState cState = null;
	Session sess = null;
	Context mContext; 
	String username, password;
	
	
    private Interface_LoginComplete callback;
	
	/**
	 * The context is cast to Interface_LoginComplete, so the Context passed in must implement it
	 * or construction throws ClassCastException.
	 */
	public util_Login(Context context, String sUsername, String sPassword){
		mContext = context;
		username = sUsername;
		password = sPassword;
	    cState = util_Persist.retrieveConnectionState(mContext);
	    // The stored session may be null; doInBackground then creates a new Session before filling
	    // it.
	    sess = util_Persist.retrieveSession(mContext);
	    this.callback = (Interface_LoginComplete)context;
	}
	
	@Override
	public String doInBackground(Void... Voids){
		String _err = null;
		L.i("Login", "Start");
		try{
				//Check our bulk data is present, if not use active sync to load it 

				SyncMaster eCount = Helper_Sync.getSyncName(mContext, "employee");
				SyncMaster uCount = Helper_Sync.getSyncName(mContext, "usergroups");
				SyncMaster ppCount = Helper_Sync.getSyncName(mContext, "projects");
				SyncMaster perCount = Helper_Sync.getSyncName(mContext, "permissions");
				SyncMaster optCount = Helper_Sync.getSyncName(mContext, "options");
				SyncMaster ppperCount = Helper_Sync.getSyncName(mContext, "projectpermissions");
				SyncMaster subpperCount = Helper_Sync.getSyncName(mContext, "subprojectpermissions");
				
				// A last-sync value of 0 marks a record that has never synced; the loop has no
				// round limit and ends only when all seven are nonzero, the device is offline, or
				// an exception escapes.
				while(eCount.getLastsync() == 0 || uCount.getLastsync() == 0 || ppCount.getLastsync() == 0 || 
						perCount.getLastsync() == 0 || optCount.getLastsync() == 0 || ppperCount.getLastsync() == 0 || 
						subpperCount.getLastsync() == 0){
					// Rebuilt each round so only the names still missing are requested again.
					ArrayList<String> updates = new ArrayList<String>();
					
		        	L.i("Login", "Sleep");
		        	if (eCount.getLastsync() == 0){
						L.i("Login", "Employees Missing");
		        		updates.add("employee");
					}
					
					if (uCount.getLastsync() == 0){
						L.i("Login", "Usergroups Missing");
						updates.add("usergroups");
					}
					
					if (ppCount.getLastsync() == 0){
						L.i("Login", "Project Missing");
						updates.add("projects");
					}
					
					if (perCount.getLastsync() == 0){
						L.i("Login", "Permissions Missing");
						updates.add("permissions");
					}
					
					if (optCount.getLastsync() == 0){
						L.i("Login", "Options Missing");
						updates.add("options");
					}
		        	
					if (ppperCount.getLastsync() == 0){
						L.i("Login", "Project Permissions Missing");
						updates.add("projectpermissions");
					}
		        	
					if (subpperCount.getLastsync() == 0){
						L.i("Login", "Sub Project Permissions Missing");
						updates.add("subprojectpermissions");
					}
              // Stop waiting when offline, otherwise login would hang indefinitely
		        		
		        if(!util_Network.isNetworkOnline(mContext)){
		        	return "ERR90000: Sync Not Complete and Not Currently Online";
		        }
		        	
    		        	
		        	// Sets the next-sync time of each missing name to one second before now, a
		        	// time already passed, then broadcasts the doSync action.
		        	Helper_Sync.bulkSetNext(mContext, updates.toArray(new String[updates.size()]), System.currentTimeMillis() - 1000);
    		    	Intent triggerPush = new Intent();
    	    		triggerPush.setAction("com.tormevel.flexconnect.doSync");
    	    		mContext.sendBroadcast(triggerPush);

	    	    	
	    	    	// An InterruptedException here is caught by the outer handler, and its message
	    	    	// becomes the result.
	    	    	Thread.sleep(3000);
	    	    	
	    	    	
	    	    	// Re-reads all seven records so the loop condition sees the state after the
	    	    	// sync attempt.
	    	    	eCount = Helper_Sync.getSyncName(mContext, "employee");
					 uCount = Helper_Sync.getSyncName(mContext, "usergroups");
					 ppCount = Helper_Sync.getSyncName(mContext, "projects");
					 perCount = Helper_Sync.getSyncName(mContext, "permissions");
					 optCount = Helper_Sync.getSyncName(mContext, "options");
					 ppperCount = Helper_Sync.getSyncName(mContext, "projectpermissions");
					 subpperCount = Helper_Sync.getSyncName(mContext, "subprojectpermissions");
	    	    	
				}

				//try to fetch the user's employee details using the local database 
				Employee employee = Helper_Employee.getEmployeebyUsername(mContext,username);//fetch details
				SubEmployee subemployee = Helper_SubEmployee.getSubemployeeUsername(mContext,username);//fetch details
				
				
				//check that the database has returned an employee for the given username. If not, we should go no further and return an error.
				if (employee == null && subemployee == null) {
					return "ERR10000: Employee Not Found";
				}
				else{
					if(sess == null){
						sess = new Session();
					}
					
					if(employee != null){
					boolean DEBUG = false;
							
						//if password matches the one stored locally from previous successful login.
						if(employee.getPassword().equalsIgnoreCase(util_String.md5(password)) || DEBUG){
							//if username does not equal support, and status not set to 1 (employee terminated).
							if(!employee.getUsername().equalsIgnoreCase("support") && (employee.getStatus() != 1 || employee.getUser_active() != 1)){
								// Employee account locked or terminated
								return "ERR10000: Account Locked or Terminated";
							}
							
							sess.setSession_eid(employee.getEmployeeId());
							sess.setUsername(employee.getUsername());
							sess.setSession_usergroup(employee.getUsergroup());
							// Regular employees use company 0, so the login event's source id
							// becomes for example "0_42" for employee 42.
							sess.setCompany(0);
							
							//fetch details for the user's usergroup
							Usergroup usergroup = Helper_Usergroups.getGroupForId(mContext, employee.getUsergroup());
							L.i("USER", "Usergroup: " + employee.getUsergroup());
							
														
							if (usergroup == null) {
								return "ERR10000: User Group Not Set";
							}

							Project[] pd = null;
							L.i("USER", "Usergroup:usergroup.getSelectprojects() " +usergroup.getSelectprojects());	 

							// selectprojects picks the project scope: 0 all projects, 1 those
							// assigned to this employee, 2 projects in the employee's category
							// permission. Any other value, or case 2 with no category permission,
							// leaves pd null.
							switch (usergroup.getSelectprojects()){
								case 0://All Projects
									pd = Helper_Project.getAllProjects(mContext);
									if(pd == null || pd.length == 0){
										L.i("USER", "All");	 
										return "ERR10000: No " + util_Customer.replaceVariables(mContext, "%PROJECTS%") + " assigned";
									}
									break;
								case 1://Limited Projects
									pd = Helper_Project.getAllProjectsforEmployee(mContext, employee.getEmployeeId());
									if(pd == null || pd.length == 0){
										L.i("USER", "Limited");	 
										return "ERR10000: No " + util_Customer.replaceVariables(mContext, "%PROJECTS%") + " assigned";
									}
									break;
								case 2://Category
									L.i("USER", "Project Category Filter");		
									ProjectPermissions pp = Helper_ProjectPermissions.getUserCategoryPermission(mContext, sess.getSession_eid());
									if(pp != null) {
										pd = Helper_Project.getAllProjectsforCategory(mContext, pp.getCatid());
										if (pd == null || pd.length == 0) {
											return "ERR10000: No category permission assigned";
										}
									}
									break;
							}

							// The project ids become the session's allowed projects; an empty or
							// null result ends the login with an error.
							int[] pids = util_Permissions.stripProjectID(pd);
							
							if (pids == null || pids.length == 0) {
								return "ERR10000: No " + util_Customer.replaceVariables(mContext, "%PROJECTS%") + "permission assigned";
							}

							sess.setSession_projectsAvailable(pids);
							
							sess.setSession_timeout(System.currentTimeMillis()+(3600*1000));//session valid for 60 minutes
							// The session is persisted only here, after every check has passed, so
							// an earlier error return stores nothing.
							util_Persist.storeSession(mContext, sess);

							// Records the login as an APP_deviceLogin event whose source id joins
							// company and employee id with an underscore.
							UP_Event event = new UP_Event();
							event.setSource("APP_deviceLogin");
							event.setSourceid(sess.getCompany() + "_" + sess.getSession_eid());
							event.setDate(System.currentTimeMillis());
						
							Helper_Events.Save(mContext,event);

						}else{
							return "ERR10000: Invalid Login Details";
						}
					}
					else if(subemployee != null){
						// Subcontractor logins use the same hashed-password comparison, but with
						// no DEBUG override; only status is checked, and no project scope is set.
						if(subemployee.getPassword().equalsIgnoreCase(util_String.md5(password))){
							if(!subemployee.getUsername().equalsIgnoreCase("support") ){
								// Employee account locked or terminated
								if(subemployee.getStatus() != 1)
								{
									return "ERR20000: Account Locked or Terminated";
								}
								
							}
							
							sess.setSession_eid(subemployee.getSubemployeeId());
							sess.setUsername(subemployee.getUsername());
							sess.setSession_usergroup(subemployee.getUsergroup());
							// The subcontractor's sub id is stored as the company, so the event
							// source id becomes for example "7_15" for sub 7, subemployee 15.
							sess.setCompany(subemployee.getSubid());
							
							//fetch details for the user's usergroup
							Usergroup usergroup = Helper_Usergroups.getGroupForId(mContext, subemployee.getUsergroup());
							L.i("USER", "Usergroup: " + subemployee.getUsergroup());
							
														
							if (usergroup == null) {
								return "ERR20000: User Group Not Set";
							}
							
							sess.setSession_timeout(System.currentTimeMillis()+(3600*1000));//session valid for 60 minutes
							util_Persist.storeSession(mContext, sess);

							UP_Event event = new UP_Event();
							event.setSource("APP_deviceLogin");
							event.setSourceid(sess.getCompany() + "_" + subemployee.getSubemployeeId());
							event.setDate(System.currentTimeMillis());
						
							Helper_Events.Save(mContext,event);

						}else{
							return "ERR20000: Invalid Login Details";
						}
					}else{
						return "ERR30000: Employee Not Found";
					}
				}
			
			
			// Reached only when one of the two login branches completes without an early return.
			return "SUCCESS";	
			}
			
			catch (Exception e) {
				// getMessage may be null, in which case the result is null and onPostExecute
				// reports a failure whose toast text ends in "null".
				_err = e.getMessage();
			}
		return _err;
	}

	@Override
	public void onPostExecute(String result) {
		// Runs on the UI thread; the callback gets true only for the SUCCESS result, and every
		// other result gives false plus a short toast with the error text.
		if (result != null && result == "SUCCESS") {
			this.callback.loginResult(true);		
		}
		else{
			this.callback.loginResult(false);		
			Toast.makeText(mContext, "Error while logging in :\n " + result, Toast.LENGTH_SHORT).show();
		}
	}
}
