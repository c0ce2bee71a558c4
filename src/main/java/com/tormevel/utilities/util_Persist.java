/*
 * Keeps small pieces of app state across restarts: values in the SharedPreferences files
 * "CONNECTION", "SETTINGS" and "SYNC" or in files named after the key, plus one connection-state
 * record and one session record saved through helper classes under local id 99. The "SyncState"
 * flag in "CONNECTION" goes with an ongoing notification posted under SYNC_ID. storeSyncState and
 * storeCleanupState set the flag and post the notification, updateSyncNotification changes its
 * text, and cancelSyncNotification removes it and clears the flag. Two readers return a file's
 * contents as a string, and a check reports whether external storage is mounted.
 */
package com.tormevel.utilities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.tormevel.flexlibrary.R;
import com.tormevel.flexlibrary.content.helper.Helper_ConnectionState;
import com.tormevel.flexlibrary.content.helper.Helper_Session;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.nfc.Dispatcher;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class util_Persist {
	public static final String TAG = util_Persist.class.getSimpleName();
	
	
	/**
	 * Setting the local id to 99 before the update makes every call write the same single record
	 * that retrieveConnectionState reads back. Any exception from the helper is caught here and
	 * not passed to the caller.
	 */
	public static void storeConnectionState(Context mContext, ConnectionState cState ) {		
		cState.setLocalId(99);
		try {
			Helper_ConnectionState.Update(mContext, cState);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Reads the record with id 99. If there is none, a new ConnectionState is returned instead, so
	 * this method never returns null.
	 */
	public static ConnectionState retrieveConnectionState(Context mContext) {
		ConnectionState cState;
		cState = Helper_ConnectionState.getState(mContext,  99);
		if (cState==null) {
			cState = new ConnectionState();
		}
		
		return cState;
	}
	 
	
	/**
	 * All notifications in this class use this one id, so each notify replaces the notification
	 * already shown rather than adding another, and cancel removes whichever one is up.
	 */
	public static final int SYNC_ID = 3984;

	/**
	 * The flag is written with commit, which writes synchronously, before the notification is
	 * posted, so retrieveSyncState already sees true while the notification is showing. Because
	 * the notification is ongoing, the user cannot swipe it away; cancelSyncNotification removes
	 * it.
	 */
	public static void storeSyncState(Context mContext ) {				
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("SyncState", true);
		
	    editor.commit();
	    
	    L.i("SYNC", "Notification");
	    
	    
	  
	    NotificationManager mNotificationManager =
	            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
	    builder.setContentTitle("Connect ")
	        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sync_level))
	        .setSmallIcon(R.drawable.sync_level)
	        .setContentText("Updating Data ... Please Wait")
	        .setOngoing(true)
	        ;
	    
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(mContext, Dispatcher.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused and its extras are replaced rather than a second one being created. Tapping the
        // notification opens the Dispatcher activity.
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(
    			mContext, 
    			0, 
    			resultIntent,
    			PendingIntent.FLAG_UPDATE_CURRENT
    			);
        builder.setContentIntent(resultPendingIntent);
	    
	    mNotificationManager.notify(SYNC_ID, builder.build());
		
	}	   
	
	/**
	 * Matches storeSyncState except for the text. It sets the same "SyncState" key, so
	 * retrieveSyncState returns true in both cases and cannot tell a cleanup from a sync.
	 */
	public static void storeCleanupState(Context mContext ) {				
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("SyncState", true);
		
	    editor.commit();
	    
	    L.i("SYNC", "Notification");
	    
	    
	  
	    NotificationManager mNotificationManager =
	            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
	    builder.setContentTitle("Connect ")
	        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sync_level))
	        .setSmallIcon(R.drawable.sync_level)
	        .setContentText("Cleaning Data ... Please Wait")
	        .setOngoing(true)
	        ;
	    
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(mContext, Dispatcher.class);
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(
    			mContext, 
    			0, 
    			resultIntent,
    			PendingIntent.FLAG_UPDATE_CURRENT
    			);
        builder.setContentIntent(resultPendingIntent);
	    
	    mNotificationManager.notify(SYNC_ID, builder.build());
		
	}	    
	
	
	
	/**
	 * Removes the notification, then clears the flag with apply. apply updates the in-memory value
	 * at once, so retrieveSyncState in this process sees false right away, but the disk write
	 * happens later, unlike the commit calls elsewhere in this class.
	 */
	public static void cancelSyncNotification( Context mContext) {
	    NotificationManager mNotificationManager =
	            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    mNotificationManager.cancel(SYNC_ID);
	    
	    SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("SyncState", false);
		
	    editor.apply();
	}
	
	/**
	 * Replaces the shown notification with the text "Updating " plus the item; for example,
	 * "Products" gives "Updating Products". It does not change the "SyncState" flag, so a call
	 * made after cancelSyncNotification shows the notification again while the flag stays false.
	 */
	public static void updateSyncNotification( Context mContext, String syncItem) {
	    L.i("SYNC","Notification - Update");	
	    NotificationManager mNotificationManager =
	            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
	    builder.setContentTitle("Connect ")
	        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sync_level))
	        .setSmallIcon(R.drawable.sync_level)
	        .setContentText("Updating "+syncItem)
	        .setOngoing(true)
	        ;
	    
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(mContext, Dispatcher.class);
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(
    			mContext, 
    			0, 
    			resultIntent,PendingIntent.FLAG_UPDATE_CURRENT
    			);
        builder.setContentIntent(resultPendingIntent);
	    
	    mNotificationManager.notify(SYNC_ID, builder.build());
	}
	
	/**
	 * Returns false when the flag has never been written, for example on first launch.
	 */
	public static boolean retrieveSyncState( Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		Boolean syncState = settings.getBoolean("SyncState", false); // return the default value if name does not exist
		return syncState;
	}
	
	/**
	 * Stored under "SyncTime" in "CONNECTION". This is a different value from the "lastsync" entry
	 * in the "SYNC" file that storeLastSyncTime writes.
	 */
	public static void storeSyncTime(Context mContext, long time) {
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putLong("SyncTime", time);
		
	    editor.commit();
		
	}
	/**
	 * Returns 0 when no sync time has been stored.
	 */
	public static long retrieveSyncTime(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		long syncTime = settings.getLong("SyncTime", 0); // return the default value if name does not exist
		return syncTime;
	}
	
	
	/**
	 * Options share the single "SETTINGS" file, keyed by var. Storing the same key again
	 * overwrites the earlier value.
	 */
	public static void storeOptionBoolean(Context context, String var, boolean result) {
		SharedPreferences settings = context.getSharedPreferences("SETTINGS", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean(var, result);
		
	    editor.commit();
	}
	
	public static boolean getOptionBoolean(Context mContext, String var) {
		SharedPreferences settings = mContext.getSharedPreferences("SETTINGS", 0);
		return settings.getBoolean(var, false); // return the default value if name does not exist
	}
	
	public static void storeOptionString(Context mContext, String var, String result) {
		SharedPreferences settings = mContext.getSharedPreferences("SETTINGS", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(var, result);
	    editor.commit();
	}
	
	/**
	 * Returns an empty string when the key is missing.
	 */
	public static String getOptionString(Context mContext, String var) {
		SharedPreferences settings = mContext.getSharedPreferences("SETTINGS", 0);
		String currentState = settings.getString(var, "");
		return currentState;
	}
	
	
	
	/**
	 * The database version is kept in "CONNECTION". retrieveDBVErsion returns 0 until a version
	 * has been stored.
	 */
	public static void storeDBVErsion(Context mContext, int version) {
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("dbVersion", version);
		
	    editor.commit();
		
	}
	
	public static int retrieveDBVErsion(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences("CONNECTION", 0);
		int dbVersion = settings.getInt("dbVersion", 0); // return the default value if name does not exist
		return dbVersion;
	}
	
	
	/**
	 * Works like storeConnectionState, but through the session helper: the id is forced to 99 and
	 * exceptions from the update are caught and not passed on.
	 */
	public static void storeSession(Context mContext, Session sess ) {		
		sess.setLocalId(99);
		try {
			Helper_Session.Update(mContext, sess);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * If no session with id 99 exists, a new Session is returned, so the result is never null.
	 */
	public static Session retrieveSession(Context mContext) {
		Session sess;
		sess = Helper_Session.getState(mContext,  99);
		if (sess==null) {
			sess = new Session();
		}
		
		return sess;
	}
	
	/**
	 * Reads one byte per call while available() reports more than 0, and casts each byte to a
	 * char. Each byte therefore becomes one char from 0 to 255; for example, byte 0x41 becomes
	 * 'A', and a multi-byte character becomes several chars. A missing file gives an empty string,
	 * and an exception ends the loop and returns what was read so far.
	 */
	public static String readFileAsString( String filePath ) {
        String result = "";
        
        File file = new File(filePath);
        // if file the available for the path specified
        if(file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                    while (fis.available()>0) {
                        char current = (char)fis.read(); 
                        result = result + String.valueOf(current);
                        }
                } catch(Exception e) { 
                    
                } finally {
                    // Closing in finally releases the stream on both the normal path and the
                    // exception path. A failure to close is ignored.
                    try {
                        if(fis != null)
                            fis.close();    
                    } catch (IOException e) {}
                }
        }
 
        return result;
    }
	
	/**
	 * Reads the file in chunks of up to 1024 bytes into a growing byte buffer. The result is
	 * assigned only after the loop reaches end of stream, so any IOException partway through
	 * returns an empty string and prints the error to standard output.
	 */
	public static String readFileAsString_Buffer( String filePath ) {
        String result = "";
        
        File file = new File(filePath);
        // if file the available for the path specified
        if(file.exists()) {
        	 BufferedInputStream in=null;        	 
            try {
            	FileInputStream fin = new FileInputStream(file);
            	in = new BufferedInputStream(fin);
            	
            	byte buffer[] = new byte[1024];
            	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    while (true){
                        int nread = in.read(buffer);
                        // read returns -1 at end of stream and may return fewer than 1024 bytes. A
                        // 2500-byte file, for example, gives 1024, 1024 and then 452 bytes, so
                        // only nread bytes are copied each time.
                        if (nread==-1) break;
                        // The bytes are collected and decoded once with the platform default charset.
                        bytes.write(buffer, 0, nread);
                        }
                    result = new String(bytes.toByteArray());
                } catch(FileNotFoundException ex) { 
                	 System.out.println("File not found" + ex);
                } catch(IOException ex) {
                	 System.out.println("Exception while reading the " + "file " + ex);
                 }
            finally { 
                    try {
                        if(in != null)
                            in.close();    
                    } 
                    catch(IOException ex) {
                    	System.out.println(
                    			"Error while closing the stream :" + ex);
                    }                        
                }
        }
 
        return result;
    }
	
	
	/**
	 * epoch is a Long that gets unboxed for putLong, so passing null throws NullPointerException.
	 */
	public static void storeLastSyncTime(Context mContext, Long epoch) {
		SharedPreferences settings = mContext.getSharedPreferences("SYNC", 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putLong("lastsync", epoch);
		
	    editor.commit();
	}
	
	/**
	 * Returns 0 when no last sync time has been stored.
	 */
	public static long retrieveLastSyncTime(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences("SYNC", 0);
		long lastSyncTime = settings.getLong("lastsync", 0); // return the default value if name does not exist
		return lastSyncTime;
	}
	
	
	
	/**
	 * var is used both as the preferences file name and as the key, so each key gets its own file.
	 * storeBoolean, storeInt and storeLong called with the same var write the same entry. Reading
	 * that entry back with a different type's getter makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static void storeBoolean(Context mContext, String var, Boolean res) {
		SharedPreferences settings = mContext.getSharedPreferences(var, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean(var, res);
		
	    editor.commit();
	}
	public static boolean retrieveBoolean(Context mContext, String var) {
		SharedPreferences settings = mContext.getSharedPreferences(var, 0);
		Boolean lastSyncTime = settings.getBoolean(var, false); // return the default value if name does not exist
		return lastSyncTime;
	}
	
	
	public static void storeInt(Context mContext, String var, int res) {
		SharedPreferences settings = mContext.getSharedPreferences(var, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(var, res);
		
	    editor.commit();
	}
	
	public static void storeLong(Context mContext, String var, long res) {
		SharedPreferences settings = mContext.getSharedPreferences(var, 0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putLong(var, res);
		
	    editor.commit();
	}
	
	
	/**
	 * Returns 0 when nothing has been stored under var. retrieveLong below works the same way.
	 */
	public static int retrieveInt(Context mContext, String var) {
		SharedPreferences settings = mContext.getSharedPreferences(var, 0);
		int lastSyncTime = settings.getInt(var, 0); // return the default value if name does not exist
		return lastSyncTime;
	}
	
	public static long retrieveLong(Context mContext, String var) {
		SharedPreferences settings = mContext.getSharedPreferences(var, 0);
		long lastSyncTime = settings.getLong(var, 0); // return the default value if name does not exist
		return lastSyncTime;
	}
	
	/**
	 * The time difference is kept under "timeDiff" in the "SYNC" file, next to "lastsync". It is 0
	 * until setTimeDiff has been called.
	 */
	public static long getTimeDiff(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences("SYNC", 0);
		long timeDiff = settings.getLong("timeDiff", 0); // return the default value if name does not exist
		return timeDiff;
	}
	
	/**
	 * tdiff is a Long that gets unboxed for putLong, so passing null throws NullPointerException.
	 */
	public static void setTimeDiff(Context mContext, Long tdiff) {
		SharedPreferences settings = mContext.getSharedPreferences("SYNC", 0);
		SharedPreferences.Editor editor = settings.edit();
	
		editor.putLong("timeDiff", tdiff);
		
	    editor.commit();		
	}
	
	 /* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
	    // Only MEDIA_MOUNTED returns true. A read-only mount (MEDIA_MOUNTED_READ_ONLY), or any
	    // other state, returns false.
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}	
}
