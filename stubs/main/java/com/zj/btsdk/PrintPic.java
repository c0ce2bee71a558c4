/*
 * Stand-in for the Bluetooth printer SDK's PrintPic (not served by any registry): draws an
 * image on a white canvas of the printer's width and turns it into an ESC/POS raster image
 * (GS v 0), one bit a pixel, dark pixels printed.
 */
package com.zj.btsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileInputStream;
import java.io.IOException;

public class PrintPic {

	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;
	private int width;
	private int length;

	public void initCanvas(int w) {
		width = w;
		bitmap = Bitmap.createBitmap(w, w * 4, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		length = 0;
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
	}

	public void drawImage(int x, int y, String path) {
		Bitmap image = null;
		try {
			// read through a stream: decodeFile's descriptor handling fails under Robolectric
			FileInputStream in = new FileInputStream(path);
			image = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
		}
		if (image != null) {
			canvas.drawBitmap(image, x, y, paint);
			length = Math.max(length, Math.min(y + image.getHeight(), bitmap.getHeight()));
		}
	}

	public byte[] printDraw() {
		int bytesPerRow = (width + 7) / 8;
		byte[] out = new byte[8 + bytesPerRow * length];
		out[0] = 0x1D;
		out[1] = 0x76;
		out[2] = 0x30;
		out[3] = 0x00;
		out[4] = (byte) (bytesPerRow & 0xFF);
		out[5] = (byte) (bytesPerRow >> 8);
		out[6] = (byte) (length & 0xFF);
		out[7] = (byte) (length >> 8);
		for (int y = 0; y < length; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				int grey = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
				if (grey < 128) {
					out[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return out;
	}
}
