/*
 * Acts as an uncaught exception handler. It builds a plain-text crash report, saves it through
 * Helper_ErrorNotifier, records the crash time, opens CrashReportDialog and ends the process.
 * uncaughtException first loads the stored ConnectionState and Session. CreateInformationString
 * then calls CollectPackageInformation, which fills the package, build, employee and project
 * fields that the report's summary and SendCrashErrorToDatabase read, so the report must be built
 * before saving. Because the context field is static, every instance uses the context given to the
 * most recently constructed reporter.
 */
package com.tormevel.utilities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_SubEmployee;
import com.tormevel.flexlibrary.content.helper.data.subcontractor.Helper_Subcontractor;
import com.tormevel.flexlibrary.content.helper.upload.Helper_ErrorNotifier;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.subcontractor.SubEmployee;
import com.tormevel.flexlibrary.content.model.data.subcontractor.Subcontractor;
import com.tormevel.flexlibrary.content.model.upload.UP_ErrorNotifier;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.ui.CrashReportDialog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.List;

public class CrashErrorReporter implements Thread.UncaughtExceptionHandler 
{
	private static final String LOG_TAG = "CrashErrorReporter";
	private static CrashErrorReporter S_mInstance;
	/**
	 * Static, so each new reporter replaces the context used by any existing one.
	 */
	private static Context mContext ;
	/**
	 * Both are loaded at the start of uncaughtException; sess decides which employee and project
	 * names appear in the summary.
	 */
	ConnectionState cState;
	Session sess;

   // package info
	String mPkg_PackageName;   // Name of the Package
	String mPkg_VersionName;   // Version number
	String mCtx_FilePath;		// Files directory path
		
	
	// OS Build strings
	String	mPkg_OSBld_PhoneModel;  	// The end-user-visible name for the end product.
	String	mPkg_OSBld_AndroidVersion;	// The end-user-visible string for the version of the Android software in the product.
	String	mPkg_OSBld_Board;   		// The name of the underlying board, like "goldfish".
	String	mPkg_OSBld_Brand;   		// The brand (e.g., carrier) the software is customized for, if any.
	String	mPkg_OSBld_Device;   		// The name of the industrial design. 
	String	mPkg_OSBld_Display;  		// A build ID string
	String	mPkg_OSBld_FingerPrint;		// A string that uniquely identifies this build. 
	String	mPkg_OSBld_Host;   			// The host which produced the build.
	String	mPkg_OSBld_ID;   			// Either a changelist number, or a label like "M4-rc20".
	String	mPkg_OSBld_Model;   		// The end-user-visible name for the end product.
	String	mPkg_OSBld_Product;   		// The name of the overall product.
	String	mPkg_OSBld_Tags;   			// Comma-separated tags describing the build, like "test-key".
	long 	mPkg_OSBld_Time;   			// The time at which the build was produced,
	String	mPkg_OSBld_Type;   			// The type of build, like "user" or "eng"
	String	mPkg_OSBld_User;   			// The user (and perhaps machine) which produced the build.

	/**
	 * These stay empty unless CollectPackageInformation finds a matching employee or project, and
	 * the summary then prints blank values.
	 */
	String employeeName = "";
	String projectName = "";
	
	
	public CrashErrorReporter(Context context)
	{
		mContext = context;
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) 
	{
		// Loaded before the report is built because CollectPackageInformation reads sess.
		cState = util_Persist.retrieveConnectionState(mContext);
		sess = util_Persist.retrieveSession(mContext);
		
		// A missing connection state is only logged and the report carries on;
		// SendCrashErrorToDatabase loads its own copy later.
		if(cState==null){
			L.i("TAG", "cState null");
		}
		
		String     Report 		= "";
	  	String     LineBreak	= "\n";
	
	  	// Capture the Current date and time which the error was raised.
	    Date CurDate = new Date();          
	    Report += "Error Report collected on : "+ CurDate.toString() + LineBreak + LineBreak;
	    Report += "Environment Details : " + LineBreak;
	    Report += "===================== " + LineBreak;
         
	    // collect any information relating to the phone
	    Report += CreateInformationString();
         
	    // Collect the stack trace from the exception
	    Report += "Stack : " + LineBreak ;
	    Report += "======= " + LineBreak ;
	    // One StringWriter and PrintWriter pair is reused for the main trace and for every cause.
	    final Writer result = new StringWriter();
	    final PrintWriter printWriter = new PrintWriter(result);
	    e.printStackTrace(printWriter);
	    String stacktrace = result.toString();
	    Report += stacktrace + LineBreak;
         
	    // If the exception was thrown in a background thread inside
	    // AsyncTask, then the actual exception can be found with getCause
	    Throwable cause = e.getCause();
	    // Adds one Cause section per link until getCause returns null, so a chain of two causes
	    // adds two sections.
	    while(cause != null) 
	    {
	         Report += "Cause : " + LineBreak ;
	         Report += "======= " + LineBreak ;
	         ((StringWriter) result).getBuffer().setLength(0);
	         // The buffer is cleared just before, so result.toString() holds only this cause's
	         // trace and not the text already appended.
	         cause.printStackTrace(printWriter);
	         Report += result.toString();
	         cause = cause.getCause();
	    }
	    printWriter.close();
	    Report += LineBreak ;
	         
	    Report += "Summary : " + LineBreak ;
	    Report += "======= " + LineBreak ;
	    // employeeName and projectName are set inside CreateInformationString, earlier in this
	    // method, so moving that call after these lines would leave them empty.
	    Report += "Reported by " + employeeName + LineBreak ;
	    Report += "Project - " + projectName + LineBreak ;
	    Report += "======= " + LineBreak ;
	    
	    Report += "**** End of current Report ***";

 		// Saving comes before the crash time and dialog because the process is killed right
 		// afterwards.
 		SendCrashErrorToDatabase(mContext, Report);

	    // APP_CRASH stores the crash moment in milliseconds.
	    util_Persist.storeLong(mContext, "APP_CRASH", System.currentTimeMillis());
	    this.popDialog();

        // killProcess ends the process, and System.exit(10) follows it.
        android.os.Process.killProcess(android.os.Process.myPid());
	    System.exit(10);
	}
	
	public void popDialog()
	{
		 L.i("ERR", "Dialog Intent");
		Intent dialogIntent = new Intent(this.mContext, CrashReportDialog.class);
	    // FLAG_ACTIVITY_NEW_TASK lets startActivity launch from a context that is not an Activity.
	    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    this.mContext.startActivity(dialogIntent);
	}
	
	public void showAlertDialog()
	{
   // The OK listener does nothing, so pressing OK only closes the dialog.
   final DialogInterface.OnClickListener initialOKListener = new
         DialogInterface.OnClickListener() {

         @Override
              public void onClick(DialogInterface dialog, int which) {
         }
    };

   AlertDialog.Builder alert = new AlertDialog.Builder(
         this.mContext)
                // disallow cancel outside dialog
                .setCancelable(false)
               
                .setMessage("Messag...").setTitle("Title")

                .setPositiveButton("OK", initialOKListener);
              
   Dialog dialog = alert.create();
   // TYPE_SYSTEM_ALERT shows the dialog as a system window rather than inside an activity window.
   dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
   dialog.show();
	}
	
	// Read the available free bytes in the Internal Memory of the device
	public long getAvailableInternalMemorySize() 
	{
         File path  = Environment.getDataDirectory();
         StatFs stat = new StatFs(path.getPath());
         long blockSize = stat.getBlockSize();
         long availableBlocks = stat.getAvailableBlocks();
              
         // Both factors are long, so for example 1000 free blocks of 4096 bytes give 4,096,000
         // bytes without int overflow.
         return availableBlocks * blockSize;
    }

	// Read the total Internal Memory of the device
    public long getTotalInternalMemorySize()
    {
         File path  = Environment.getDataDirectory();
         StatFs stat = new StatFs(path.getPath());
         long blockSize = stat.getBlockSize();
         long totalBlocks = stat.getBlockCount();

         // Same product as above over all blocks, for example 2000 blocks of 4096 bytes give
         // 8,192,000 bytes.
         return totalBlocks * blockSize; 
    }
	
    /**
     * Fills the package and build fields, then the employee and project names from sess. Any
     * exception is logged and stops collection, leaving the remaining fields as they were, which
     * is null on the first run.
     */
    void CollectPackageInformation(Context context){
	   	L.i( LOG_TAG, "@CollectPackageInformation");
  	   	try 
  	   	{
  	   		PackageManager pm = context.getPackageManager();
  	   		PackageInfo pi;
  	        
              // Version
  	        pi = pm.getPackageInfo(context.getPackageName(), 0);
  	        mPkg_VersionName = pi.versionName;
  	        mPkg_PackageName = pi.packageName;
  	       	mCtx_FilePath = context.getFilesDir().getAbsolutePath();
  	       	
  	       	mPkg_OSBld_PhoneModel = android.os.Build.MODEL;	 
  	       	mPkg_OSBld_AndroidVersion = android.os.Build.VERSION.RELEASE;
  	       	mPkg_OSBld_Board = android.os.Build.BOARD;
  	       	mPkg_OSBld_Brand = android.os.Build.BRAND;
  	       	mPkg_OSBld_Device = android.os.Build.DEVICE;
  	       	mPkg_OSBld_Display= android.os.Build.DISPLAY;
  	       	mPkg_OSBld_FingerPrint= android.os.Build.FINGERPRINT; 
  	       	mPkg_OSBld_Host = android.os.Build.HOST; 
		   	mPkg_OSBld_ID = android.os.Build.ID;
		   	mPkg_OSBld_Model = android.os.Build.MODEL;
		   	mPkg_OSBld_Product = android.os.Build.PRODUCT;
		   	mPkg_OSBld_Tags = android.os.Build.TAGS;
		   	mPkg_OSBld_Time	= android.os.Build.TIME;
		   	mPkg_OSBld_Type	= android.os.Build.TYPE;
		   	mPkg_OSBld_User	= android.os.Build.USER;
		   	
		   	if(sess!=null){
				L.i("TAG", "sess not null");
				// A company value above zero selects the subcontractor lookup, and the
				// subcontractor's company name is appended to the employee name.
				if (sess.getCompany() > 0) {
					if (sess.getSession_eid() > 0) {
						SubEmployee emp = Helper_SubEmployee.getSubemployee(
								mContext, sess.getSession_eid());
						if (emp != null) 
							employeeName = emp.getFirstname() + " "
									+ emp.getSurname();
						if (emp != null && emp.getSubid() > 0) {
							Subcontractor sub = Helper_Subcontractor
									.getSubcontractor(context, emp.getSubid());
							if (sub != null)
								employeeName += " [ " + sub.getCompanyname()
										+ "] ";

						}
					}
				} else {
					if (sess.getSession_eid() > 0) {
						Employee emp = Helper_Employee.getEmployee(mContext,
								sess.getSession_eid());
						if (emp != null)
							employeeName = emp.getFirstname() + " "
									+ emp.getSurname();
					}
				}

				// The project lookup runs for either kind of session, whenever a project id above
				// zero is set.
				if (sess.getSession_pid() > 0) {
					Project p = Helper_Project.getProject(mContext,
							sess.getSession_pid());
					if (p != null)
						projectName = p.getSitename();

				}

			}
		   	
  	   	}catch (Exception e){
   	   		L.i( LOG_TAG, "!Error CollectPackageInformation: " + e.getMessage());
  	   	}
 
    }
    /**
     * Calls CollectPackageInformation first so every field printed below is filled before it is
     * read.
     */
    private String CreateInformationString(){
    	CollectPackageInformation(mContext);
    	
    	String ReturnVal = "  Version  : " + mPkg_VersionName + "\n";
    	ReturnVal += "  Package  : " + mPkg_PackageName + "\n";
    	ReturnVal += "  FilePath : " + mCtx_FilePath + "\n\n";

    	ReturnVal += "  Package Data " + "\n";
    	ReturnVal += "      Phone Model : " + mPkg_OSBld_PhoneModel  + "\n";	 
    	ReturnVal += "      Android Ver : " + mPkg_OSBld_AndroidVersion  + "\n";
    	ReturnVal += "      Board       : " + mPkg_OSBld_Board  + "\n";
    	ReturnVal += "      Brand       : " + mPkg_OSBld_Brand  + "\n";
    	ReturnVal += "      Device      : " + mPkg_OSBld_Device  + "\n";
    	ReturnVal += "      Display     : " + mPkg_OSBld_Display  + "\n";
    	ReturnVal += "      Finger Print: " + mPkg_OSBld_FingerPrint  + "\n"; 
    	ReturnVal += "      Host        : " + mPkg_OSBld_Host  + "\n"; 
    	ReturnVal += "      ID          : " + mPkg_OSBld_ID  + "\n";
    	ReturnVal += "      Model       : " + mPkg_OSBld_Model  + "\n";
    	ReturnVal += "      Product     : " + mPkg_OSBld_Product  + "\n";
    	ReturnVal += "      Tags        : " + mPkg_OSBld_Tags  + "\n";
    	// Time is printed as the raw long value taken from Build.TIME.
    	ReturnVal += "      Time        : " + mPkg_OSBld_Time  + "\n";
    	ReturnVal += "      Type        : " + mPkg_OSBld_Type  + "\n";
    	ReturnVal += "      User        : " + mPkg_OSBld_User  + "\n";

    	ReturnVal += "  Internal Memory" + "\n";
    	// Integer division drops the remainder, so 5,000,000 bytes print as 4882k.
    	ReturnVal += "      Total    : " + (getTotalInternalMemorySize() /1024) + "k\n";
    	ReturnVal += "      Available: " + (getAvailableInternalMemorySize()/1024) + "k\n\n";
    	     
    	return ReturnVal;
    }
		
	
	/**
	 * A new record is saved only when getLast finds no earlier record for this package name.
	 * Otherwise only the widget check runs and nothing is stored.
	 */
	public void SendCrashErrorToDatabase(Context _context, String ErrorContent){
		
		// mPkg_PackageName must already be set by CollectPackageInformation, which
		// uncaughtException ensures by building the report first.
		UP_ErrorNotifier validation = Helper_ErrorNotifier.getLast(_context, mPkg_PackageName);
		L.i("TAG", "SendCrashErrorToDatabase");
		UP_ErrorNotifier error;
		 // Any report text containing "widget", for example in a class name in the stack trace,
		 // triggers killBackgroundProcesses for this package; failures are logged and saving
		 // continues.
		 if(ErrorContent.contains("widget"))
	      {
	           try
	           {
	                L.i("TAG", "on SendCrashErrorToDatabase ErrorWidget packageName"+mPkg_PackageName);
	                 
	                ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
	                // kill
	                am.killBackgroundProcesses(mPkg_PackageName);
	                  
	           }
	           catch(Exception e)
	           {
	                L.i("TAG", "SendCrashErrorToDatabase catch ");
	                e.printStackTrace();
	           }
	      }
		
		
		if ( validation == null)
		{
			// Show notification to user.
			L.i( LOG_TAG, "SendCrashErrorToDatabase: " + _context.getString(R.string.CrashErrorReport_Text));
			Toast.makeText(_context, _context.getString( R.string.CrashErrorReport_Text ), Toast.LENGTH_LONG).show();
		
			ConnectionState cState = util_Persist.retrieveConnectionState(_context);
			
			error = new UP_ErrorNotifier();
			error.setCustomerCode(cState.getCustomerid());
			error.setVersionName(mPkg_VersionName);
			error.setPackageName(mPkg_PackageName);
			error.setAndroidVersion(mPkg_OSBld_AndroidVersion);
			// The phone model field receives Build.DEVICE and the product name field receives
			// Build.BRAND.
			error.setPhoneModel(mPkg_OSBld_Device);
			error.setProductName(mPkg_OSBld_Brand);
			// Milliseconds are divided down to whole seconds, so 12,345 ms becomes 12.
			error.setTime((System.currentTimeMillis()/1000));
			error.setStacktrace(ErrorContent);
			
			List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);
	         // Every installed package whose name contains com.tormevel.flexconnector sets the version,
	         // so with several matches the last one listed wins.
	         for(PackageInfo pi : packs)
	         {
	             if(pi.packageName.contains("com.tormevel.flexconnector"))
	                  {
	             	error.setConnectVersion(pi.versionName);
	                     Log.i("TAG", "connectVersion"+pi.versionName );
	                  }
		        }
	         
			Uri savedUri = Helper_ErrorNotifier.Save(_context, error);
			// parseId reads the trailing numeric id of the new row's Uri and casts it to int for
			// the log.
			L.i("ERR", "Crash Report: " + (int)ContentUris.parseId(savedUri));
		}
		
	}
	
	
}
