/*
 * Collects a username and password and starts an asynchronous login task. The task receives this
 * activity, whose loginResult callback opens the home screen on success. A ViewFlipper switches
 * between a progress view (child 0) and the input fields (child 1) while the task runs. Launching
 * with the extra forceLogout set to true finishes the activity at once.
 */
package com.tormevel.flexso.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tormevel.flexso.R;
import com.tormevel.flexso.ui.HomeActivity;
import com.tormevel.utilities.Interface_LoginComplete;
import com.tormevel.utilities.util_Login;

import java.util.Locale;

public class LoginActivity extends Activity implements Interface_LoginComplete {
	public static final String TAG = LoginActivity.class.getSimpleName();
	EditText mUsername;EditText mPassword;
	Button mLoginButton;
	ViewFlipper flipper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Bundle extras = getIntent().getExtras();
		// finish() does not end onCreate, so the remaining setup still runs before the activity
		// closes.
		if(extras!=null){boolean logout = extras.getBoolean("forceLogout",false);if(logout){finish();}}
		flipper =(ViewFlipper) findViewById(R.id.flipper);
		flipper.setDisplayedChild(1); // Inputs fields are displayed
		mUsername = (EditText) findViewById(R.id.customer_id);
		mPassword = (EditText) findViewById(R.id.customer_passcode);
		mLoginButton = (Button) findViewById(R.id.customer_setup_button);

		mLoginButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// A field that is empty after trimming gets a toast and focus. The password is
				// checked trimmed but sent untrimmed, so leading or trailing spaces stay part of
				// it.
				if(mUsername.getText().toString().trim().length()==0){
					Toast.makeText(getApplication(), "Username cannot be empty", Toast.LENGTH_SHORT).show();
					mUsername.requestFocus();
				}else if(mPassword.getText().toString().trim().length() == 0){
					Toast.makeText(getApplication(), "Password cannot be empty", Toast.LENGTH_SHORT).show();
					mPassword.requestFocus();
				}else{
					// The username is trimmed and lower-cased with Locale.ROOT, so " Admin "
					// becomes "admin" whatever the device locale.
					String username = mUsername.getText().toString().trim().toLowerCase(Locale.ROOT);
					String password = mPassword.getText().toString();
					if(username.length()>0 && password !=null) {
						flipper.setDisplayedChild(0); // progress bar displayed

						// Passing LoginActivity.this supplies both the context and the
						// Interface_LoginComplete callback.
						util_Login task = new util_Login(LoginActivity.this, username,password);
						task.execute();									//start the async login task
					}
				}
			}
		});


	}

	/** Login process is complete 
	 * If result is true the application can enter home state 
	 * Otherwise the login screen remains available **/
	@Override
	public void loginResult(Boolean result) {
		Log.i("LOG", "in");
		// The inputs come back before the result is checked, so a failed login leaves the form
		// ready for another attempt.
		flipper.setDisplayedChild(1); // login inputs displayed again on fail or return to login view
		if (result){
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			this.finish();	
		}
	}
	
}
