/*
 * Stand-in for the device's camera sensor (hardware). Robolectric's ShadowCamera, which this
 * extends, hands takePicture's JPEG callback an empty array; here the callback gets a JPEG frame of
 * the picture size set in the camera's parameters, as a camera delivers it. Tests that take a
 * picture name it in @Config(shadows = CameraSensor.class).
 */
package com.tormevel.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class CameraSensor extends ShadowCamera {

	@RealObject
	private Camera camera;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		Camera.Size size = camera.getParameters().getPictureSize();
		Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, size.width, size.height, Color.BLUE, Color.YELLOW,
				Shader.TileMode.CLAMP));
		new Canvas(frame).drawRect(0, 0, size.width, size.height, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}
}
