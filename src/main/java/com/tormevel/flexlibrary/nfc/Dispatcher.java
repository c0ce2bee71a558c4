package com.tormevel.flexlibrary.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from the sync notifications: brings the app back through its launcher activity and
 * closes.
 */
public class Dispatcher extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			startActivity(launch);
		}
		finish();
	}
}
