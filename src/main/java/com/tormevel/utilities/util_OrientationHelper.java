/*
 * Remembers an activity's orientation and later pins the activity to it, then releases it to
 * sensor control. storeCurrentOrientation must run before lockOrientation; otherwise
 * mStoredOrientation is still 0 and the lock picks portrait.
 */
package com.tormevel.utilities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class util_OrientationHelper {

    private Activity activity;
    private int mStoredOrientation;

    public util_OrientationHelper(Activity activity) {
        this.activity = activity;
    }

    public void storeCurrentOrientation(){
        this.mStoredOrientation =
                this.activity.getResources().getConfiguration().orientation;
    }

    public void lockOrientation(){
        // Every stored value other than landscape, including the unset 0, locks to portrait.
        if (this.mStoredOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            );
        } else {
            this.activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            );
        }
    }

    public void unlockCurrentOrientation(){
        // This hands orientation to the sensor instead of restoring whatever the activity
        // requested before locking.
        this.activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

}
