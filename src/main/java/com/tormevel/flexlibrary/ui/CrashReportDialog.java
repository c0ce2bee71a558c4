package com.tormevel.flexlibrary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tormevel.flexlibrary.R;

/**
 * Started by CrashErrorReporter once the report is queued: tells the user and closes on OK.
 */
public class CrashReportDialog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
			.setTitle("Application Error")
			.setMessage(getString(R.string.CrashErrorReport_Text))
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
	}
}
