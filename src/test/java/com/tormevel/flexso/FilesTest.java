/*
 * Robolectric tests of SOActivity's Files screen: the toast when no camera exists, a photo added
 * from PictureActivity, and gallery picks added, resized and one deleted. files() must run first
 * in each test, since it fills the fields app, liid and controller that later steps use. It builds
 * AppData, logs in, saves a record and opens that record on Files. Results from other screens are
 * relayed by hand while the controller is paused, then the activity is resumed and settled before
 * attachments and the list are checked. Each test ends with leave().
 */
package com.tormevel.flexso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.content.helper.upload.Helper_SO_attachment;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_attachment;
import com.tormevel.flexlibrary.ui.PictureActivity;
import com.tormevel.flexso.ui.viewSO.SOActivity;
import com.tormevel.flexso.ui.viewSO.SOConstants;
import com.tormevel.host.AppLauncher;
import com.tormevel.host.CameraSensor;
import com.tormevel.utilities.util_Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraSensor.class)
public class FilesTest {

	Application app;
	int liid;
	ActivityController<SOActivity> controller;

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	/** Logs in, opens a new record and switches it to its Files screen through the side menu. */
	SOActivity files() throws Exception {
		app = AppData.install();
		AppData.home();
		// 5 and 11 are AppData's employee jsmith and his project North Yard. liid is the new
		// record's local id, which every attachment query below filters on.
		liid = RecordTest.save(app, 5, 11, RecordTest.NOV_15, 0);
		controller = Robolectric.buildActivity(SOActivity.class,
				new Intent(app, SOActivity.class).putExtra("liid", liid)).setup();
		AppLauncher.settle();
		// Position 1 of the side menu is the Files screen.
		RecordTest.menu(controller.get()).performItemClick(null, 1, 1);
		AppLauncher.settle();
		return controller.get();
	}

	/** Back from Files to the record's home, so the next record opens there. */
	void leave(SOActivity so) {
		so.processAction(SOConstants.T_HOME);
	}

	static Uri image(Application app, String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A uniform green JPEG at quality 90; only its width and height matter to the tests.
		bitmap.eraseColor(Color.GREEN);
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void withoutACameraTheRecordSaysSo() throws Exception {
		SOActivity so = files();
		// Neither the camera feature nor any camera info is set, so the button only shows the
		// toast and starts nothing.
		so.findViewById(R.id.action_new_file).performClick();
		assertEquals("Camera not supported", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(so).getNextStartedActivity());
		leave(so);
	}

	@Test
	public void photoTakenInPictureActivityBecomesAnAttachment() throws Exception {
		SOActivity so = files();
		// The camera feature and one back camera (index 0, orientation 90) are set before the
		// click; without them the click takes the toast path of the test above.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		so.findViewById(R.id.action_new_file).performClick();
		ShadowActivity.IntentForResult request = shadowOf(so).getNextStartedActivityForResult();
		// 1010 is the photo request code; the gallery below uses 1020.
		assertEquals(1010, request.requestCode);

		Activity camera = AppData.start(request.intent);
		assertEquals(PictureActivity.class, camera.getClass());
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.picture_surface);
		SurfaceHolder holder = surface.getHolder();
		// The fake holder's callbacks are invoked by hand: each is told the surface was created
		// and changed at the view's own size, so PictureActivity can lay out its guides.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.OPAQUE, surface.getWidth(), surface.getHeight());
		}
		View top = camera.findViewById(R.id.guide_top);
		View bottom = camera.findViewById(R.id.guide_bottom);
		// Both guides are placed by topMargin, so a larger margin on the bottom guide means it
		// sits below the top one.
		int topMargin = ((RelativeLayout.LayoutParams) top.getLayoutParams()).topMargin;
		int bottomMargin = ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).topMargin;
		assertTrue(top.getLayoutParams().width > 0);
		assertTrue(bottomMargin > topMargin);
		assertTrue(camera.findViewById(R.id.dialog_newphotoid_btn_take).isEnabled());

		// Taking one photo adds one thumbnail view to scrollView.
		camera.findViewById(R.id.dialog_newphotoid_btn_take).performClick();
		AppLauncher.settle();
		assertEquals(1, ((LinearLayout) camera.findViewById(R.id.scrollView)).getChildCount());
		// The menu key is handled without finishing the camera screen.
		camera.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(camera.isFinishing());
		// Yes returns RESULT_OK with the taken pictures' file names under "pictures".
		camera.findViewById(R.id.dialog_newphotoid_btn_yes).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Intent result = shadowOf(camera).getResultIntent();
		ArrayList<String> pictures = result.getStringArrayListExtra("pictures");
		assertEquals(1, pictures.size());
		// Each picture lies in Flex/cache on external storage beside a "thumb_" copy until the
		// record imports it.
		File cached = new File(Environment.getExternalStorageDirectory(), "Flex/cache/" + pictures.get(0));
		assertTrue(cached.exists());
		assertTrue(new File(cached.getParentFile(), "thumb_" + pictures.get(0)).exists());

		// The result is delivered while paused, then the activity is resumed and settled, so
		// SOActivity handles it in onActivityResult before onResume.
		controller.pause();
		shadowOf(so).receiveResult(request.intent, Activity.RESULT_OK, result);
		controller.resume();
		AppLauncher.settle();
		ArrayList<UP_SO_attachment> rows = Helper_SO_attachment.getPhotos(app, liid, true);
		assertEquals(1, rows.size());
		Bitmap thumb = util_Photo.decodeImage(rows.get(0).getThumbnail());
		// The stored thumbnail's longest side is 250 pixels.
		assertEquals(250, Math.max(thumb.getWidth(), thumb.getHeight()));
		// Importing deletes both cached files.
		assertFalse(cached.exists());
		assertFalse(new File(cached.getParentFile(), "thumb_" + pictures.get(0)).exists());
		assertEquals(1, ((ListView) so.findViewById(R.id.filelistView)).getAdapter().getCount());
		leave(so);
	}

	@Test
	public void galleryPicksAreResizedListedAndOneDeleted() throws Exception {
		SOActivity so = files();
		View wrapper = so.findViewById(R.id.title_header);
		Button gallery = null;
		// The last Button child of title_header is taken as the gallery button.
		for (int i = 0; i < ((ViewGroup) wrapper).getChildCount(); i++) {
			if (((ViewGroup) wrapper).getChildAt(i) instanceof Button) {
				gallery = (Button) ((ViewGroup) wrapper).getChildAt(i);
			}
		}
		assertEquals("Gallery", gallery.getText().toString());
		gallery.performClick();
		ShadowActivity.IntentForResult request = shadowOf(so).getNextStartedActivityForResult();
		assertEquals(1020, request.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());

		Intent several = new Intent();
		// One result carries two images as ClipData and the next carries one as data, so three
		// attachments are expected.
		ClipData clip = ClipData.newRawUri("images", image(app, "a.jpg", 1600, 1200));
		clip.addItem(new ClipData.Item(image(app, "b.jpg", 300, 200)));
		several.setClipData(clip);
		controller.pause();
		shadowOf(so).receiveResult(request.intent, Activity.RESULT_OK, several);
		shadowOf(so).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(image(app, "c.jpg", 640, 480)));
		controller.resume();
		AppLauncher.settle();

		UP_SO_attachment[] saved = Helper_SO_attachment.getPush(app, liid, false);
		assertEquals(3, saved.length);
		Bitmap large = util_Photo.decodeImage(saved[0].getData());
		// The 1600 × 1200 image is scaled by 0.64 to 1024 × 768, which keeps its 4:3 ratio.
		assertEquals(1024, large.getWidth());
		assertEquals(768, large.getHeight());
		// The second photo's thumbnail is also 250 pixels wide.
		assertEquals(250, util_Photo.decodeImage(Helper_SO_attachment.getPhotos(app, liid, true).get(1).getThumbnail()).getWidth());
		ListView list = (ListView) so.findViewById(R.id.filelistView);
		assertEquals(3, list.getAdapter().getCount());

		// The delete button in the row at position 1 removes saved[1]'s attachment, so its local
		// id no longer resolves and both store and list drop to two.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.image_delete).performClick();
		AppLauncher.settle();
		assertEquals(2, Helper_SO_attachment.getPhotos(app, liid, true).size());
		assertNull(Helper_SO_attachment.getID(app, saved[1].getLocalId()));
		assertEquals(2, ((ListView) so.findViewById(R.id.filelistView)).getAdapter().getCount());
		leave(so);
	}
}
