/*
 * Runs a camera screen that shows a back-camera preview, captures photos, saves each as a full
 * image plus a thumbnail in the background, and returns the saved file names to the caller. The
 * surface callbacks open the camera, bind it to the surface holder, then size the preview and the
 * four guide lines. A capture goes from onClick to CallBack, which decodes, resizes and rotates
 * the bitmap and hands it to _SavePicture. SavePicture writes both files off the UI thread and
 * then appends the names to the shared lists and shows a thumbnail through PreviewAdapter. Every
 * exit path (done, dialog, leave hint, out of memory) puts _FILELIST under the "pictures" extra,
 * except the close button, which cancels.
 */
package com.tormevel.flexlibrary.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tormevel.flexlibrary.R;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureActivity extends Activity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = PictureActivity.class.getSimpleName();

	public static final String PIC_PARAMETER = "picList";
	public static final String THUMB_PARAMETER = "thumbList";
	public static final String MAX = "max";
	public static final String HEGHT = "height";
	public static final String WIDTH = "width";

	/**
	 * Whole seconds from the clock, read once in onCreate.
	 */
	private int _TIMESTAMP;

	private String __FULLPATH;

	/**
	 * Names of the full-size saved pictures; this list is what the caller receives under
	 * "pictures", and _THUMBLIST holds the matching "thumb_" names in the same order of saving.
	 */
	ArrayList<String> _FILELIST;
	ArrayList<String> _THUMBLIST;

	/**
	 * Must be set before openCamera runs, because openCamera binds the preview display to this
	 * holder.
	 */
	SurfaceHolder _holder;

	private ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

	private Camera camera = null;

	private SurfaceView surface = null;

	private ImageView btnTake = null;
	private ScrollView verScroll = null;
	private HorizontalScrollView horScroll = null;
	private ProgressBar progress = null;
	/**
	 * Read from the MAX extra (default 0); 0 makes each save bump thumnailIDs, and 1 makes a new
	 * thumbnail replace the one shown.
	 */
	int MAX_PICTURES;
	/**
	 * Index of the back camera chosen by openCamera, later read by setCameraDisplayOrientation.
	 */
	int CameraID = 0;
	ImageView btnFlash;
	/**
	 * Set by the close button so a surfaceChanged that arrives while finishing skips the
	 * orientation setup.
	 */
	boolean closingButton = false;
	private PreviewAdapter adapter = null;
	/**
	 * Set in onResume when no camera exists yet, so the next surfaceCreated re-adds the thumbnails
	 * listed in _THUMBLIST.
	 */
	boolean OnResume = false;
	boolean isFlashOn;
	/**
	 * Holds the Surface rotation constant (not degrees) recorded by setCameraDisplayOrientation
	 * and mapped to an angle by getRotation.
	 */
	int mOrienation;
	Context context;
	Bitmap bitmap = null;

	private int reqHeight;
	private int reqwidth;

	/**
	 * Number embedded in each saved file name.
	 */
	private int thumnailIDs = 5454;

	/**
	 * True while SavePicture is writing the bitmap; onDestroy leaves the bitmap unrecycled while
	 * it is set.
	 */
	boolean _PICSAVING = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_activity);

		context = getApplicationContext();

		// Cache directory under external storage; it is created here if it does not exist.
		__FULLPATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "/Flex" + "/cache";
		File dirr = new File(__FULLPATH);

		if (!dirr.exists())
			dirr.mkdirs();

		_TIMESTAMP = (int) System.currentTimeMillis() / 1000;
		// Extras fall back to 0 pictures and a 720 by 480 target size when the caller omits them.
		MAX_PICTURES = getIntent().getIntExtra(MAX, 0);
		reqHeight = getIntent().getIntExtra(HEGHT, 480);
		reqwidth = getIntent().getIntExtra(WIDTH, 720);

		LinearLayout scroll = (LinearLayout) findViewById(R.id.scrollView);
		adapter = new PreviewAdapter(this, scroll, MAX_PICTURES);

		findViewById(R.id.dialog_newphotoid_btn_no).setOnClickListener(this);
		findViewById(R.id.dialog_newphotoid_btn_yes).setOnClickListener(this);

		progress = (ProgressBar) findViewById(R.id.picture_progress);

		btnTake = (ImageView) findViewById(R.id.dialog_newphotoid_btn_take);
		btnTake.setOnClickListener(this);
		// The take button stays disabled until a camera has been opened.
		btnTake.setEnabled(false);

		surface = (SurfaceView) findViewById(R.id.picture_surface);
		surface.getHolder().addCallback(this);

		// Only the scroll view matching the current orientation is looked up; the other stays
		// null, which showThumbnail relies on to pick its scroll direction.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			horScroll = (HorizontalScrollView) findViewById(R.id.picture_hor_scroll);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			verScroll = (ScrollView) findViewById(R.id.picture_ver_scroll);
			break;
		}

		// Restore previous old data if any.
		if (savedInstanceState != null) {
			_FILELIST = savedInstanceState.getStringArrayList(PIC_PARAMETER);
			_THUMBLIST = savedInstanceState.getStringArrayList(THUMB_PARAMETER);
		}

		// With no saved state, or none saved under these keys, both lists start empty.
		if (_FILELIST == null) {
			_FILELIST = new ArrayList<String>();
		}

		if (_THUMBLIST == null) {
			_THUMBLIST = new ArrayList<String>();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Both lists go in under the same keys onCreate reads, so thumbnails survive recreation.
		if (outState == null)
			outState = new Bundle();

		outState.putStringArrayList(PIC_PARAMETER, _FILELIST);
		outState.putStringArrayList(THUMB_PARAMETER, _THUMBLIST);

		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onResume() {

		L.v(TAG, "onResume");
		super.onResume();

		// Clearing the flag lets surfaceChanged apply the display orientation again after a close
		// was started but not completed.
		closingButton = false;

		try {

			if (camera != null) {
				L.i("TAG", "onResume camera not null");
				camera.startPreview();
				btnTake.setEnabled(true);
			} else {
				L.i("TAG", "onResume camera  null");
				// On first start onResume runs before the surface exists, so this flag defers
				// restoring thumbnails to surfaceCreated, after the camera is open.
				OnResume = true;
			}
		} catch (Exception e) {
			L.i("TAG", "Handled: onResume startPreview exception");
			e.printStackTrace();
		}

	}

	@Override
	protected void onUserLeaveHint() {

		// When the user leaves the screen, the pictures saved so far are returned as a successful
		// result and the activity finishes.
		L.i("TAG", "onUserLeaveHint");
		try {
			Intent returnIntent = new Intent();
			returnIntent.putStringArrayListExtra("pictures", _FILELIST);
			setResult(RESULT_OK, returnIntent);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		finish();

		super.onUserLeaveHint();
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (camera != null)
			camera.stopPreview();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection before the camera and bitmap are released.
		Runtime.getRuntime().gc();
		if (camera != null) {
			L.i("TAG", "on destroy");
			camera.release();
		}

		// The bitmap is recycled only when no background save still needs it.
		if (bitmap != null && !_PICSAVING) {
			bitmap.recycle();
			bitmap = null;
			L.i(TAG, "Recycle bitmap");
		}

		// Nulling the list makes a SavePicture that finishes later skip adding its name.
		_FILELIST = null;
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {

		// get memory information
		long freeSize = 0L;
		long totalSize = 0L;
		long usedSize = 0L;
		freeSize = Runtime.getRuntime().freeMemory();
		totalSize = Runtime.getRuntime().totalMemory();
		usedSize = totalSize - freeSize;

		// print memory information
		L.i("TAG", "surface created");
		L.i("TAG", "used" + usedSize);
		L.i("TAG", "totalMemory" + totalSize);
		L.i("TAG", "freeMemory" + freeSize);

		L.v(TAG, "surfaceCreated");

		try {

			// Stops any preview left running before the camera is reopened for the new surface.
			if (camera != null) {
				camera.stopPreview();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		_holder = holder;

		try {
			camera = openCamera();
		} catch (Exception e) {
			L.i(TAG,
					"Handled: opening camera on surface changed");
			e.printStackTrace();
		}

		// Re-adds one thumbnail per entry of _THUMBLIST, for example the names restored in
		// onCreate after recreation.
		if (OnResume == true) {
			if (_THUMBLIST != null && _THUMBLIST.size() > 0) {
				for (String thumb : _THUMBLIST) {
					L.i("TAG", "onResume adding thumb");
					adapter.addPreview(thumb);
				}
			}
			OnResume = false;
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, int format,
			final int width, final int height) {

		L.v(TAG, "surfaceChanged");

		// The preview is stopped before its parameters and layout are changed below.
		if (camera != null) {
			camera.stopPreview();
		}
		_holder = holder;
		if (camera == null) {
			try {
				camera = openCamera();
			} catch (Exception e) {
				L.i(TAG,
						"Handled: opening camera on surface changes ");
				e.printStackTrace();
			}
		}

		if (!closingButton)
			try {
				setCameraDisplayOrientation();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();

			List<Camera.Size> previewSizes = camera.getParameters()
					.getSupportedPreviewSizes();
			android.hardware.Camera.Size _MAXIMUM = null;
			for (android.hardware.Camera.Size size : previewSizes) {
				L.v(TAG, "size(" + size.width + "x"
						+ size.height + ")");
			}

			// The second entry of the supported size list is used as the preview size; which size
			// that is depends on the order the camera reports.
			_MAXIMUM = previewSizes.get(1);
			parameters.setPreviewSize(_MAXIMUM.width, _MAXIMUM.height);

			int maxPictures = getIntent().getIntExtra(MAX, 10);

			int sizeWidth = _MAXIMUM.width;
			int sizeHeight = _MAXIMUM.height;

			int sizeRWidth = reqwidth;
			int sizeRHeight = reqHeight;

			// In portrait the preview and the required picture size swap width and height so both
			// match the upright screen.
			switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				sizeWidth = _MAXIMUM.height;
				sizeHeight = _MAXIMUM.width;

				sizeRWidth = reqHeight;
				sizeRHeight = reqwidth;

				break;
			}

			View viewRel = findViewById(R.id.rel_surface);

			// Picks the smaller of the two scales so the preview fits inside rel_surface; e.g. a
			// 640 by 480 preview in portrait becomes 480 by 640, and in a 1080 by 1500 layout
			// wScale 2.25 beats hScale 2.34, giving 1080 by 1440.
			float wScale = (float) viewRel.getWidth() / sizeWidth;
			float hScale = (float) viewRel.getHeight() / sizeHeight;
			float scale = (wScale > hScale) ? hScale : wScale;

			L.v(TAG, "surface(" + width + "x"
					+ height + ")" + ", size(" + sizeWidth + "x" + sizeHeight
					+ ")" + ", scale:" + scale + ", rel("
					+ viewRel.getWidth() + "x" + viewRel.getHeight() + ")");

			final int width_final = (int) (sizeWidth * scale);
			final int height_final = (int) (sizeHeight * scale);

			// Fits the required picture area inside the preview the same way; with the 480 by 720
			// portrait target, wScale 2.25 and hScale 2.0 give scale 2.0, so the frame is 960 by
			// 1440.
			wScale = (float) width_final / sizeRWidth;
			hScale = (float) height_final / sizeRHeight;
			scale = (wScale > hScale) ? hScale : wScale;

			final int r_width_final = (int) (sizeRWidth * scale);
			final int r_height_final = (int) (sizeRHeight * scale);

			// Four one-pixel guide views mark the frame centred in the layout; in the example the
			// top guide sits 30 px down and 60 px in, the bottom guide at 30 + 1440 = 1470, and
			// the right guide 60 + 960 = 1020 px in.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width_final, 1);
			param.topMargin = (viewRel.getHeight() - r_height_final) / 2;
			param.leftMargin = (viewRel.getWidth() - r_width_final) / 2;
			findViewById(R.id.guide_top).setLayoutParams(param);

			param = new RelativeLayout.LayoutParams(width_final, 1);
			param.topMargin = (viewRel.getHeight() - r_height_final) / 2
					+ r_height_final;
			param.leftMargin = (viewRel.getWidth() - r_width_final) / 2;
			findViewById(R.id.guide_bottom).setLayoutParams(param);

			param = new RelativeLayout.LayoutParams(1, r_height_final);
			param.leftMargin = (viewRel.getWidth() - r_width_final) / 2;
			param.topMargin = (viewRel.getHeight() - r_height_final) / 2;
			findViewById(R.id.guide_left).setLayoutParams(param);

			param = new RelativeLayout.LayoutParams(1, r_height_final);
			param.leftMargin = (viewRel.getWidth() - r_width_final) / 2
					+ r_width_final;
			param.topMargin = (viewRel.getHeight() - r_height_final) / 2;
			findViewById(R.id.guide_right).setLayoutParams(param);

			// The surface itself is resized to the fitted preview size and centred.
			param = new RelativeLayout.LayoutParams(width_final, height_final);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);

			try {
				surface.setLayoutParams(param);

				// Parameters are applied between stopPreview and startPreview, then an autofocus
				// is started with no callback.
				camera.stopPreview();
				camera.setParameters(parameters);
				camera.startPreview();
				camera.autoFocus(null);
			} catch (Exception e) {
				L.i(TAG, "Handled: setting  params");
			}

			btnTake.setEnabled(true);
		}

	}

	/**
	 * Sets the preview rotation from the camera's mounting angle and the display rotation, opening
	 * a camera first if none is held.
	 */
	public void setCameraDisplayOrientation() {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		if (camera == null) {

			camera = openCamera();
		}
		android.hardware.Camera.getCameraInfo(CameraID, info);
		WindowManager winManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int rotation = winManager.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		mOrienation = rotation;
		int result;
		// A front camera preview is mirrored, so its angle is added then negated; e.g. orientation
		// 270 at 90 degrees gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// For a back camera mounted at 90 with the display at rotation 0 the result is (90 - 0
			// + 360) % 360 = 90.
			result = (info.orientation - degrees + 360) % 360;
		}
		try {
			if (camera != null) {
				camera.setDisplayOrientation(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each touch-down starts an autofocus; every touch event is reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			L.d("down", "focusing now");
			if (camera != null)
				try {
					camera.autoFocus(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		L.v(TAG, "surfaceDestroyed");
		if (camera != null)
			camera.release();
	}

	/**
	 * Receives the captured JPEG bytes, turns the flash back off, and builds and saves the bitmap
	 * before restarting the preview and re-enabling the take button.
	 */
	private class CallBack implements android.hardware.Camera.PictureCallback {

		@Override
		public void onPictureTaken(byte[] raw,
				android.hardware.Camera camera) {

			progress.setVisibility(View.INVISIBLE);

			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

			camera.setParameters(p);

			try {

				bitmap = createBitmap(raw, getRotation());

				_SavePicture(bitmap);

				camera.startPreview();
				btnTake.setEnabled(true);

			} catch (OutOfMemoryError e) {
				L.i(TAG,
						"Handled: Out of memory. Trying to save");
				try {
					L.i(TAG,
							"Handled: Out of memory. Trying to save");
					Toast.makeText(PictureActivity.this,
							"Out of memory. Trying to save",
							Toast.LENGTH_LONG).show();
					Intent returnIntent = new Intent();
					returnIntent.putStringArrayListExtra("pictures", _FILELIST);
					setResult(RESULT_OK, returnIntent);
				} catch (Exception e1) {
					Toast.makeText(PictureActivity.this,
							"Out of memory.Failed to save",
							Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
				finish();

			}

		}

	};

	/**
	 * Opens the first back-facing camera, binds it to _holder and starts its preview; returns null
	 * when there is no back camera or opening fails.
	 */
	private android.hardware.Camera openCamera() {

		try {
			android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
			int count = android.hardware.Camera.getNumberOfCameras();
			for (int i = 0; i < count; i++) {
				android.hardware.Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
					android.hardware.Camera camera = android.hardware.Camera.open(i);
					CameraID = i;
					camera.setPreviewDisplay(_holder);
					camera.startPreview();
					btnTake.setEnabled(true);
					return camera;
				}
			}
		} catch (Exception e) {

			L.i(TAG, "Handled: opening camera");

		}
		return null;

	}

	/**
	 * Maps the stored Surface rotation to the angle the captured picture is rotated by; the "Nexus
	 * 10" model uses one table and all other devices another, e.g. ROTATION_0 gives 0 on that
	 * model and 90 elsewhere.
	 */
	private int getRotation() {
		int angle = 0;

		if (Build.MODEL.equals("Nexus 10")) {
			L.i("CAM", "Nexus 10 " + mOrienation);
			switch (mOrienation) {
			case Surface.ROTATION_0:
				angle = 0;
				break;
			case Surface.ROTATION_90:
				angle = 270;
				break;
			case Surface.ROTATION_180:
				angle = 180;
				break;
			case Surface.ROTATION_270:
				angle = 90;
				break;
			}
		} else {
			L.i("CAM", "NON Nexus 10 " + mOrienation);
			switch (mOrienation) {
			case Surface.ROTATION_0:
				angle = 90;
				break;
			case Surface.ROTATION_90:
				angle = 0;
				break;
			case Surface.ROTATION_180:
				angle = 270;
				break;
			case Surface.ROTATION_270:
				angle = 180;
				break;
			}
		}

		return angle;

	}

	/**
	 * Decodes the JPEG in two passes: first only its bounds, to choose a sample size, then the
	 * pixels, which are scaled to exactly reqwidth by reqHeight and rotated by the given angle.
	 * Returns null and shows a toast if any step throws an Exception.
	 */
	private Bitmap createBitmap(final byte[] raw, final int rotation) {

		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {

			BitmapFactory.decodeByteArray(raw, 0, raw.length, opts);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = calculateSize(opts, reqwidth, reqHeight);
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);

			Bitmap img = BitmapFactory.decodeByteArray(raw, 0, raw.length, opts);

			img = Bitmap.createScaledBitmap(img, reqwidth, reqHeight, true);

			bitmap = img;
			bitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), matrix, true);

		} catch (Exception e) {

			L.i(TAG, "Handled: An Issue Occured with the Camera");

			Toast.makeText(getBaseContext(),
					"An Issue Occured with the Camera", Toast.LENGTH_LONG)
					.show();

			bitmap = null;

		}

		return bitmap;

	}

	/**
	 * Chooses the sampling factor from the shorter side of the image; e.g. a 4000 by 3000 image
	 * against 720 by 480 gives round(3000 / 480) = round(6.25) = 6, and an image within both
	 * limits gives 1.
	 */
	public int calculateSize(BitmapFactory.Options opts, int w, int h) {

		final int _HEIGHT = opts.outHeight;
		final int _WIDTH = opts.outWidth;

		int inSampleSize = 1;

		if (_HEIGHT > h || _WIDTH > w) {

			if (_WIDTH > _HEIGHT) {
				inSampleSize = Math.round((float) _HEIGHT / (float) h);
			} else {
				inSampleSize = Math.round((float) _WIDTH / (float) w);
			}
		}

		return inSampleSize;
	}

	@Override
	public void onClick(View v) {

		if (R.id.dialog_newphotoid_btn_take == v.getId()) {

			Camera.Parameters p = camera.getParameters();
			// Flash is switched on only when the camera reports a flash mode and supports
			// something other than just "off"; CallBack switches it off after capture.
			if (p.getFlashMode() != null) {
				List<String> _MODES = p.getSupportedFlashModes();
				if (_MODES != null && !_MODES.isEmpty()) {
					if (_MODES.size() != 1 || !_MODES.get(0).equals("off")) {

						p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

						camera.setParameters(p);
					}
				}
			}

			// The progress bar shows and the button stays disabled until CallBack finishes, so a
			// second capture cannot start during one in progress.
			progress.setVisibility(View.VISIBLE);
			btnTake.setEnabled(false);
			camera.takePicture(null, null, new CallBack());

		} else if (R.id.dialog_newphotoid_btn_yes == v.getId()) {

			Intent returnIntent = new Intent();
			returnIntent.putStringArrayListExtra("pictures", _FILELIST);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else if (R.id.dialog_newphotoid_btn_no == v.getId()) {
			L.v(TAG, "closeButton");
			// The close button returns RESULT_CANCELED with no picture list.
			closingButton = true;
			Intent returnIntent = new Intent();
			setResult(RESULT_CANCELED, returnIntent);
			finish();

		}
	}

	/**
	 * Builds the file names, marks a save in progress and starts SavePicture; the list entries and
	 * thumbnail appear only when that task completes.
	 */
	public void _SavePicture(Bitmap bm) {

		// The thumbnail's name is the main name with "thumb_" before it. Removing a thumbnail
		// derives the main name by stripping "thumb_".
		String _filename = "FLEX_" + System.currentTimeMillis() + "_"
				+ thumnailIDs + ".jpg";

		String _thumbname = "thumb_" + _filename;

		_PICSAVING = true;
		new SavePicture(context, bm, _filename, _thumbname).execute();

		if (MAX_PICTURES == 0)
			thumnailIDs += 1;

	}

	/**
	 * Asks before leaving: "Save & Exit" returns the current picture list as a successful result,
	 * "Stay" only closes the dialog.
	 */
	public void dialogShow() {

		AlertDialog alertDialog = new AlertDialog.Builder(PictureActivity.this)
				.create();

		alertDialog.setTitle("Back Button Confirmation");
		alertDialog.setMessage("Pressing back will save and exit . Proceed?.");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Save & Exit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent returnIntent = new Intent();
						returnIntent.putStringArrayListExtra("pictures",
								_FILELIST);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stay",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.setIcon(com.tormevel.flexlibrary.R.drawable.alert_back);
		alertDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		L.i("TAG",
				String.valueOf(keyCode) + " keyCode " + event);

		// A first back press shows the dialog and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			L.i("TAG", "KEYCODE_BACK");
			dialogShow();
			result = true;

		} else {

			// any key other than home shows the dialog
			if (keyCode != KeyEvent.KEYCODE_HOME) {
				L.i("TAG", "else");
				dialogShow();
			}

			L.i("TAG",
					String.valueOf(keyCode) + " keyCode " + event);

			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	/**
	 * Builds the thumbnail strip inside the given LinearLayout, each entry a thumbnail with a
	 * delete button tagged with the thumbnail name.
	 */
	private class PreviewAdapter implements View.OnClickListener {

		private ArrayList<String> previousPreviews;
		private final ArrayList<String> previews = new ArrayList<String>();
		private final Context context;
		private final LinearLayout scroll;
		private final int max;

		public PreviewAdapter(Context context, LinearLayout scroll, int max) {

			this.context = context;
			this.scroll = scroll;
			this.max = max;

		}

		public ArrayList<String> getPreviews() {
			return previews;
		}

		/**
		 * The path must parse as an integer, because Integer.valueOf throws otherwise; with max 0
		 * the next file number becomes that value plus one.
		 */
		public void addPreviousPreviews(String path) {

			if (previousPreviews == null) {
				previousPreviews = new ArrayList<String>();
			}
			previousPreviews.add(path);

			if (max == 0)
				thumnailIDs = Integer.valueOf(path) + 1;

		}

		public void displayPreviews() {
		}

		public void addPreview(String path) {
			showThumbnail(path);

		}

		/**
		 * Reads the cached thumbnail; if it cannot be read a toast is shown and nothing is added.
		 */
		public void showThumbnail(String path_) {

			RelativeLayout surfaceLayout = new RelativeLayout(context);

			ImageView close = new ImageView(context);
			close.setTag(path_);
			close.setOnClickListener(this);
			close.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.action_delete));

			ImageView surface_local = new ImageView(context);

			Bitmap bm = util_Photo.readCachedImage(context, path_);

			if (bm == null) {
				Toast.makeText(context, "Failed setting thumbnail",
						Toast.LENGTH_SHORT).show();
			} else {

				surface_local.setImageBitmap(bm);

				LinearLayout.LayoutParams param = getThumbNailParams(bm.getWidth(),
						bm.getHeight());
				surfaceLayout.addView(surface_local, param);

				RelativeLayout.LayoutParams param_rel = new RelativeLayout.LayoutParams(
						80, 80);
				param_rel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				param_rel.topMargin = 5;
				param_rel.rightMargin = 5;
				surfaceLayout.addView(close, param_rel);

				// With max 1 only the latest thumbnail is kept on screen.
				if (max == 1 && scroll.getChildCount() > 0) {
					scroll.removeAllViews();
				}

				scroll.addView(surfaceLayout, param);

				// The scroll to the end is posted so it runs after the new view has been laid out;
				// portrait uses the horizontal view, landscape the vertical one.
				if (verScroll != null) {
					verScroll.post(new Runnable() {
						public void run() {
							try {
								verScroll.fullScroll(ScrollView.FOCUS_DOWN);
							} catch (Exception e) {
								L.i(TAG,
										"Handled: An Issue Occured with FOCUS_DOWN");
							}
						}
					});
				} else {
					horScroll.post(new Runnable() {
						public void run() {
							try {
								horScroll.fullScroll(View.FOCUS_RIGHT);
							} catch (Exception e) {
								L.i(TAG,
										"Handled: An Issue Occured with FOCUS_RIGHT");
							}
						}
					});
				}
			}
		}

		/**
		 * Scales the bitmap to fit the scroll view, then sizes the thumbnail from the fitted
		 * height in portrait or width in landscape; e.g. a 720 by 480 bitmap in a 1080 by 200
		 * strip fits at 300 by 200, giving 200 by 133 in portrait and 300 by 200 in landscape.
		 */
		private LinearLayout.LayoutParams getThumbNailParams(int width, int height) {

			scroll.measure(0, 0);

			final float wScale = (float) scroll.getWidth() / width;
			final float hScale = (float) scroll.getHeight() / height;
			// A zero scale, as when the scroll view has no size yet, is ignored in favour of the
			// other axis.
			float scale = (wScale == 0) ? hScale
					: (hScale == 0) ? wScale : (wScale > hScale) ? hScale
							: wScale;

			final int width_final = (int) (width * scale);
			final int height_final = (int) (height * scale);

			float wFinalScaleP;
			float hFinalScaleP;
			float finalScale = 0;

			float wFinalScaleL;
			float hFinalScaleL;

			// In any other orientation finalScale stays 0 and the params come out 0 by 0.
			switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				wFinalScaleP = height_final / (float) width;
				hFinalScaleP = height_final / (float) height;

				finalScale = (wFinalScaleP > hFinalScaleP) ? hFinalScaleP
						: wFinalScaleP;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				wFinalScaleL = width_final / (float) width;
				hFinalScaleL = width_final / (float) height;

				finalScale = (wFinalScaleL > hFinalScaleL) ? hFinalScaleL
						: wFinalScaleL;

				break;
			}

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					(int) (width * finalScale), (int) (height * finalScale));

			param.topMargin = 15;
			param.leftMargin = 15;
			param.bottomMargin = 15;
			param.rightMargin = 15;
			param.gravity = Gravity.CENTER;

			return param;
		}

		@Override
		public void onClick(View v) {

			L.i(TAG,
					"remove THREAD_POOL");
			// The delete button's tag is the thumbnail name; stripping "thumb_" gives the main
			// name, which is removed from the list and deleted from the cache, and the whole
			// thumbnail entry is taken off the strip.
			String key = v.getTag().toString();
			_THUMBLIST.remove(key);
			key = key.replace("thumb_", "");
			_FILELIST.remove(key);

			util_Photo.deleteCachedImage(context, key);
			scroll.removeView((View) v.getParent());
		}

	}

	/**
	 * Writes one captured bitmap under both names on a background thread, then records the names
	 * and shows the thumbnail on the UI thread.
	 */
	private class SavePicture extends AsyncTask<Void, Integer, String> {

		Context context;
		Bitmap image;
		String _filename;
		String _thumbnail;

		SavePicture(Context c, Bitmap bm, String _main, String _thumb) {
			this.context = c;
			this.image = bm;
			this._filename = _main;
			this._thumbnail = _thumb;
		}

		@Override
		public String doInBackground(Void... arg0) {

			// _PICSAVING is set when the save starts and cleared by the final progress update,
			// once the files are written.
			publishProgress(1);

			L.i("PIC", "Saving ... " + _filename);
			// The same bitmap is written twice, under the main and thumbnail names, passing 90 and
			// 20 as the last argument.
			util_Photo.saveCachedImage(context, _filename, image, 90);

			L.i("PIC", "Saving ... " + _thumbnail);
			util_Photo.saveCachedImage(context, _thumbnail, image, 20);

			publishProgress(100);

			return "SUCCESS";
		}

		/**
		 * Any value below 100 keeps the saving flag set.
		 */
		protected void onProgressUpdate(Integer... progress) {
			if (progress[0] < 100)
				_PICSAVING = true;
			else
				_PICSAVING = false;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);

			// The lists are null after onDestroy, in which case the finished save is not recorded
			// or shown.
			if (_FILELIST != null) {
				_FILELIST.add(_filename);
			}

			if (_THUMBLIST != null) {
				_THUMBLIST.add(_thumbnail);
				adapter.addPreview(_thumbnail);
			}

		}
	}

}
