/*
 * Hosts the editing of one local observation record, kept in the static mSO that the hosted
 * fragments reach through getSO and updateSO. onCreate takes that record from saved state or from
 * the launching intent, or creates and saves a new one, and then sets up a sliding side menu.
 * processAction is the switch that shows the home or files screen, or submits the record and
 * returns home; onResume and the back key both go through it, and ActiveFragment remembers the
 * last screen. onActivityResult turns images from the in-app camera or the system picker into
 * attachment rows tied to the record's local id.
 */
package com.tormevel.flexso.ui.viewSO;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_attachment;
import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_record;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_attachment;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_record;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.ui.PictureActivity;
import com.tormevel.flexso.R;
import com.tormevel.flexso.ui.HomeActivity;
import com.tormevel.flexso.ui.viewSO.Views.SOMain;
import com.tormevel.flexso.ui.viewSO.Views.ViewFiles;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Constants;
import com.tormevel.utilities.util_Date;
import com.tormevel.utilities.util_Persist;
import com.tormevel.utilities.util_Photo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class SOActivity extends SlidingFragmentActivity
		implements ViewMenu.TaskMenuaction, ActionMenu.TaskMenuaction, ViewFiles.SetTitle,
				   ViewFiles.getP, SOMain.getP, SOMain.setP, SOMain.SetTitle  {


	public static final String ARG_STRING_ITEM_ID = "workorderId";
	/**
	 * Static, so the record is shared by every fragment and survives the activity being rebuilt;
	 * onCreate resets it to null before choosing one.
	 */
	private static UP_SO_record mSO = null;
	/**
	 * Holds the id of the screen last shown; because it is static, it carries over to the next
	 * instance unless A_FINISH resets it to 0.
	 */
	private static long ActiveFragment = 0;

	Context context;
	Session sess;
	
	public UP_SO_record getSO() {
		return mSO;
	}
	
	public void updateSO(UP_SO_record wo) {
		mSO = wo;
		// The change is written to storage at once, not only held in memory.
		Helper_SO_record.Update(context, mSO);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		// Only the record's local id is saved; onCreate reloads the record from storage with it.
		b.putInt("liid", mSO.getLocalId());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		context = getApplicationContext();
		setContentView(R.layout.content_frame);
		sess = util_Persist.retrieveSession(context);
		// -1 stays only when there is no saved state, which hands the choice to the launching
		// intent.
		int liid = -1;
		mSO = null;
		
		if (savedInstanceState != null) {
			liid = savedInstanceState.getInt("liid");			
		}
		
		if (liid > -1 ) {
			mSO = Helper_SO_record.getRecord(context, liid);
		} else {		
			 Bundle extras = getIntent().getExtras();
			 int ID = extras.getInt("liid", 0);
			 // cleanItem forces a new record even when an existing id is passed; an id of 0 or
			 // less also means a new record.
			 boolean clean = extras.getBoolean("cleanItem", false);
	
			 if (ID > 0 && !clean) {
				 L.i("FLRA","Pickup Existing");
				 mSO = Helper_SO_record.getRecord(context, ID);
			 }
			
			 // Also reached when the lookup for an existing id returns null, so a missing record
			 // is replaced by a fresh one.
			 if (mSO == null) {
				 L.i("FLRA","Create new");
				 mSO = new UP_SO_record();
				 mSO.setDate(System.currentTimeMillis()/1000);
				 mSO.setOwner(sess.getSession_eid());
				 // The record is saved right away so that its row id, parsed from the returned
				 // URI, can become the local id that attachments use as their sid and that
				 // onSaveInstanceState stores.
				 Uri uri = Helper_SO_record.Save(context, mSO);
				 int aid = (int)ContentUris.parseId(uri);
				 mSO.setLocalId(aid);						 
				 L.i("FLRA",util_Date.getDatePHP(mSO.getDate(), "dd MMM yyyy", false));
			 }
		}

		// check if the content frame contains the menu frame
		if (findViewById(R.id.menu_frame) == null) {
			// Without a menu_frame in the main layout, the menu lives in a sliding panel behind
			// the content; on large screens its width is set from MENU_WIDTH.
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			// Masking screenLayout leaves only the size class, and both LARGE and XLARGE compare
			// at or above SCREENLAYOUT_SIZE_LARGE.
			Boolean LARGE_SCREEN = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
					>= Configuration.SCREENLAYOUT_SIZE_LARGE;
				
			if (LARGE_SCREEN) {
				getSlidingMenu().setSideNavigationWidth(util_Constants.MENU_WIDTH);
			} 
		} else {
			// When the layout already shows menu_frame, an empty view fills the behind slot and
			// sliding is turned off, so the menu stays fixed on screen.
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		// configure the SlidingMenu
		SlidingMenu sm = getSlidingMenu();		
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
	}
	
	public void setMenu() {
		Fragment menuContent = new ViewMenu();
		// The menu fragment is replaced on each resume, so it is rebuilt each time instead of
		// being kept.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuContent).commit();	
		getSlidingMenu().showContent();
	}
	
	public void onResume() {	
		super.onResume();		
		// 0 means no screen has been chosen yet.
		if (ActiveFragment == 0) ActiveFragment = SOConstants.T_HOME;
		setMenu();
		// Shows the remembered screen again each time the activity comes back.
		processAction(ActiveFragment);
		
}
	public void processAction(long id) {

		SlidingMenu sm = getSlidingMenu();
		// An open menu is closed first so the chosen screen is visible after the switch.
		if (sm.isMenuShowing()||sm.isSecondaryMenuShowing()) {		
			getSlidingMenu().toggle();
		}

		int type = (int)id;
		ActiveFragment = type;
		
		switch (type) { 
			case SOConstants.T_HOME:
				Fragment newContent = new SOMain();
				switchContent(newContent);
				break;
			case SOConstants.V_FILES:
				newContent = new ViewFiles();
				switchContent(newContent);
				break;
			// Finishing marks the record submitted, which drops it from the history list's
			// submitted='0' query. It then broadcasts a push request for up_so_record, resets
			// ActiveFragment so the next record opens at home, and returns to a fresh HomeActivity
			// task.
			case SOConstants.A_FINISH:
						mSO.setSubmitted(1);
						Helper_SO_record.Update(context, mSO);
						ActiveFragment = 0;	
						Intent triggerPush = new Intent();
						triggerPush.setAction("com.tormevel.flexconnector.pushItem");
						triggerPush.putExtra("syncTYPE", "up_so_record");
						sendBroadcast(triggerPush);
						Toast.makeText(context, "Observation Submitted", Toast.LENGTH_SHORT).show();
						Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(homeIntent);
						finish();
						break;
		default:
				break;
		} 
	}

	public void finishActivity() {
		finish();
	}

	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();	
		getSlidingMenu().showContent();
	}
	
	public void updateTitle(final String t) {
		setTitle(t);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event counts; away from the home screen, back returns to home, and
		// on home it clears the task and opens HomeActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {	
			if (ActiveFragment != SOConstants.T_HOME) {
				processAction(SOConstants.T_HOME);
			} else {
				L.i("SO", "Close");
				Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(homeIntent);
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}


	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.image_delete:
			// Calling findViewById on the clicked view with its own id returns that view. Its tag
			// must be a String holding the attachment id, which is parsed and deleted, and the
			// files screen is then rebuilt to show the change.
			ImageView woImageDelete = (ImageView)v.findViewById(v.getId());
			String wofi_id = (String)woImageDelete.getTag();
			Helper_SO_attachment.deleteID(context, Integer.parseInt(wofi_id));
			processAction(SOConstants.V_FILES);
			break;
			
		case R.id.action_new_file:
			// Without a camera feature the picture screen is not opened and a toast is shown
			// instead.
			if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				Intent activityPicture = new Intent(context, PictureActivity.class);
				// The result arrives in onActivityResult under FLEX_CAMERA.
				startActivityForResult(activityPicture, util_Constants.FLEX_CAMERA);
				break;
			} else {
				Toast.makeText(context, "Camera not supported", Toast.LENGTH_SHORT).show();	
				break;
			}
		}
	}
	
	/**
	 * Target sizes passed to util_Photo.imageResize for the stored image and its thumbnail;
	 * FULL_SIZE also bounds the sampling in decodeSampled.
	 */
	static final int THUMBNAIL_SIZE		= 250;
	static final int FULL_SIZE			= 1024;

	/**
	 * Reads the file's dimensions first without decoding pixels, then picks the largest
	 * power-of-two sample that keeps the longer side at FULL_SIZE or more, and only then decodes.
	 * For a 4000-pixel side, 4000/2 = 2000 passes and 4000/4 = 1000 fails, so sample is 2 and 2000
	 * pixels are decoded.
	 */
	private static Bitmap decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int largest = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (largest / (sample * 2) >= FULL_SIZE) sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

    /**
     * Opens a picker under USER_CAMERA. With multiple selection, results may arrive as
     * ClipData instead of a single data URI.
     */
    public void loadImagefromGallery(View view) {
    	// Create intent to Open Image applications like Gallery, Google Photos
        Intent intent = new Intent();
        
        // Set type to image
        intent.setType("image/*");
        
        //Allow Multiple Selection
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);

		// action set to Get Content
        intent.setAction(Intent.ACTION_GET_CONTENT);
                
        // Start Intent
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), util_Constants.USER_CAMERA);
     }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		   switch(requestCode) { 
 		   case util_Constants.FLEX_CAMERA: 
 			   
 		       if(resultCode == RESULT_OK){
 		    	   try {
						// pictures holds cache entries for the captured images. Each is read,
						// resized to FULL_SIZE and stored with a THUMBNAIL_SIZE thumbnail under
						// the record's local id, and its cached copy is removed only after the
						// save returns a positive row id.
						ArrayList<String>pictures  = data.getStringArrayListExtra("pictures");
 		    		   for (String pic : pictures) {
 		    			   if (pic != null) {
 		    				   	Bitmap image =  util_Photo.readCachedImage(context, pic);
 				    			if (image != null) {
			           					   image = util_Photo.imageResize(image, FULL_SIZE);
			           					   UP_SO_attachment attachment = new UP_SO_attachment();
			           					   attachment.setSid(mSO.getLocalId());
			           					   attachment.setData(util_Photo.encodeImage(image));
	 
			           					   Bitmap thumb = util_Photo.imageResize(image, THUMBNAIL_SIZE);
			           					   attachment.setThumbnail(util_Photo.encodeImage(thumb));
			           					   Uri savedUri = Helper_SO_attachment.Save(context, attachment);
			           					   int pid = (int)ContentUris.parseId(savedUri);					    			   
					           			   if (pid>0) {
					           				   util_Photo.deleteCachedImage(context, pic);
			           					   }
			           				} 	
 		    		   			}
 		    				} 												   
 		    			} catch (Exception e) {
 		    				// An exception stops the loop, so pictures saved before it stay
 		    				// attached and the rest remain in the cache.
 		    				Toast.makeText(this, "Something went wrong. Try again.", Toast.LENGTH_LONG).show();
							e.printStackTrace();
 		    			}
 		    	   	}
 		    	 break;
 		   // Gallery images go through decodeSampled first so a large file is not decoded at full
 		   // size, then are resized and saved like camera pictures; nothing is deleted afterwards.
 		   case util_Constants.USER_CAMERA:
              try {
            	  L.i("PIC","RESULT : "+resultCode);
                  // When an Image is picked
                  if (resultCode == RESULT_OK) {
                	  L.i("PIC","RESULT : "+resultCode);
                        ClipData clipData = data.getClipData();
                    	if (clipData != null) {
                        	//GOT MULTI
                        	L.i("PIC","Multi Photo");
                        	L.i("PIC","Picture: "+ clipData.getItemCount()  );
                            
                        	for (int i = 0; i < clipData.getItemCount(); i++) {
                        		ClipData.Item item = clipData.getItemAt(i);                                   
                        		Uri uri = item.getUri();
                        		L.i("PIC", uri.toString());
                        		String path = util_Photo.getRealPathFromURI(context, uri);
                        		L.i("PIC",path);
                        		 // Convert file path into bitmap image using below line.
                                Bitmap  selectedImag =  decodeSampled(path);
                                                               
                              // An unreadable file yields a null bitmap and is only logged, so the
                              // loop moves on to the next item.
                              if (selectedImag != null) { 
	                        		// Resize image and thumbnail
	                        		Bitmap image = util_Photo.imageResize(selectedImag, FULL_SIZE);
	           					    UP_SO_attachment attachment = new UP_SO_attachment();
	           					    attachment.setSid(mSO.getLocalId());
	           					    attachment.setData(util_Photo.encodeImage(image));
	
	           					    Bitmap thumb = util_Photo.imageResize(image, THUMBNAIL_SIZE);
	           					    attachment.setThumbnail(util_Photo.encodeImage(thumb));
	           					    Helper_SO_attachment.Save(context, attachment);
                              } else 
                        		L.i("PIC","cant read picture");
                            }
                       
                    	} else {
                           L.i("PIC","Single Photo");
                            // Get the Image from data
                    		Uri selectedImage = data.getData(); 
                    		String path = util_Photo.getRealPathFromURI(context, selectedImage);
                    		L.i("PIC", path);
                    		 // Convert file path into bitmap image using below line.
                             Bitmap  selectedImag =  decodeSampled(path);      
                          if (selectedImag != null) { 
                    		// Resize image and thumbnail
                    		Bitmap image = util_Photo.imageResize(selectedImag, FULL_SIZE);
       					    UP_SO_attachment attachment = new UP_SO_attachment();
       					    attachment.setSid(mSO.getLocalId());
       					    attachment.setData(util_Photo.encodeImage(image));

       					    Bitmap thumb = util_Photo.imageResize(image, THUMBNAIL_SIZE);
       					    attachment.setThumbnail(util_Photo.encodeImage(thumb));
       					    Helper_SO_attachment.Save(context, attachment);
                          }     
                    	}      
                  } else {
                          // Any result other than RESULT_OK, such as a cancelled picker, only
                          // shows this message.
                          Toast.makeText(this, "You haven't picked Image",Toast.LENGTH_LONG).show();
                  }
              } 
              catch (Exception e) {
                  Toast.makeText(this,"Something went wrong. Try again.", Toast.LENGTH_LONG).show();
                  e.printStackTrace();
              }

              break;         
 		   }
 
 	}
}
