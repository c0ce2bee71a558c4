/*
 * Manages a single camera image file at a fixed path on external storage, along with helpers that
 * scale, rotate and decode images. createImageFile prepares an empty file at that path,
 * getImageFromCameraIntent later decodes it at reduced size through decodeFile, and
 * deleteImageFile removes it. All three build the path from IMAGE_DIRECTORY and IMAGE_NAME, so
 * they always agree on it. getImageDrawable turns an encoded string into a Drawable and falls back
 * to a placeholder resource chosen by a short code.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import com.tormevel.flexlibrary.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class util_PhotoManipulation {

	/**
	 * Together with IMAGE_NAME, this forms the one path that createImageFile,
	 * getImageFromCameraIntent and deleteImageFile share, so each new camera image replaces the
	 * previous one.
	 */
	private static final String IMAGE_DIRECTORY = "/CGA_Software";
	private static final boolean DEBUG = false;
	/**
	 * The number of whole megabytes that hasFreeSpace requires.
	 */
	private static final int MIN_FREE_SPACE_REQUIRED = 15;
	/**
	 * imageResize(Bitmap) passes this to the sizing overload, which limits the longer edge to it.
	 */
	private static final int SHORTEST_IMAGE_EDGE_PIXEL = 500;
	private static final int THUMBNAIL_IMAGE_EDGE_PIXEL = 70;
	private static final boolean RESIZE_IMAGES_FROM_DB = false;
	private static final String IMAGE_NAME = "SingleInstanceImage.jpg";
	private static final String TAG = util_PhotoManipulation.class
			.getSimpleName();

	/**
	 * Returns null when external storage is not mounted. Otherwise it creates the folder if
	 * needed, removes any earlier image and creates a fresh empty file; if createNewFile fails,
	 * the File object is still returned.
	 */
	public static File createImageFile() {

		hasFreeSpace();

		if (!Environment.getExternalStorageState().contentEquals(
				Environment.MEDIA_MOUNTED)) {

			return null;
		}

		File fileDir = new File(getFileDirectory());

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File image = new File(getFileDirectory(), IMAGE_NAME);

		if (image.exists()) {
			image.delete();
		}

		try {
			image.createNewFile();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return image;
	}

	private static String getFilePath() {
		return Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY
				+ "/" + IMAGE_NAME;
	}

	private static String getFileDirectory() {
		return Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY;
	}

	/**
	 * Loads the image saved by the camera intent, downsampled.
	 * 
	 * @return the decoded bitmap, or null if no image file exists
	 */
	public static Bitmap getImageFromCameraIntent() {

		Bitmap mImageBitmap = null;

		callGarbageCollector();

		File f = new File(getFilePath());
		if (!f.exists()) {
			return null;
		}

		mImageBitmap = decodeFile(getFilePath());
		return mImageBitmap;
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * power-of-two sample size. A FileNotFoundException is caught, so a missing file gives null.
	 */
	private static Bitmap decodeFile(String f) {
		Bitmap b = null;

		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(boundsStream, null, o);
			} finally {
				closeQuietly(boundsStream);
			}

			// scale doubles while halving both edges at the current scale still leaves each edge
			// at least 150. For 1200x800, 600x400 passes and 300x200 passes, then 150x100 fails on
			// height, so scale is 4 and the decode gives about 300x200.
			int IMAGE_MAX_SIZE = 150;
			int scale = 1;
			while ((o.outWidth / scale / 2 >= IMAGE_MAX_SIZE)
					&& (o.outHeight / scale / 2 >= IMAGE_MAX_SIZE)) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream imageStream = new FileInputStream(f);
			try {
				b = BitmapFactory.decodeStream(imageStream, null, o2);
			} finally {
				closeQuietly(imageStream);
			}

		} catch (FileNotFoundException e) {
		}

		return b;
	}

	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes an encoded image into a mutable ARGB_8888 copy wrapped in a BitmapDrawable. A null
	 * or empty string, a decode IOException or unreadable bytes fall through to a placeholder: EQ,
	 * PP, SUB and STK pick their own drawables, and any other code, null included, gets the
	 * employee blank.
	 */
	public static Drawable getImageDrawable(Context context,
			String encodedImage, String placeholder) {
		byte[] b;
		b = null;
		if (encodedImage != null && !encodedImage.isEmpty()) {
			try {
				b = util_Base64.decode(encodedImage);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		Drawable drawable;
		Bitmap bmp = (b != null && b.length > 0) ? BitmapFactory
				.decodeByteArray(b, 0, b.length) : null;
		if (bmp != null) {

			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			imageDebug(bmp, "Image Loaded From DB ");
			imageDebug(bmp, "Image Drawable Dimensions ");

			drawable = new BitmapDrawable(context.getResources(), bmp);
		} else {
			if ("EQ".equals(placeholder)) {
				drawable = context.getResources().getDrawable(
						R.drawable.eqblank);
			} else if ("PP".equals(placeholder)) {
				drawable = context.getResources().getDrawable(
						R.drawable.ic_blank_project);
			} else if ("SUB".equals(placeholder)) {
				drawable = context.getResources().getDrawable(
						R.drawable.ic_supplier);
			} else if ("STK".equals(placeholder)) {
				drawable = context.getResources().getDrawable(
						R.drawable.stockblank);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.ic_blank_employee);
			}
		}
		return drawable;
	}

	private static void callGarbageCollector() {
	}

	private static void imageDebug(Bitmap b, String msg) {
	}

	private static void imageDebug(Bitmap b) {
		imageDebug(b, "");
	}

	/**
	 * Scales so that the longer edge equals size, with both axes sharing one factor; 600x1200 at
	 * 500 uses 500/1200 on each axis, giving about 250x500. An image with no edge above size is
	 * returned as the same instance.
	 */
	private static Bitmap imageResize(Bitmap largeImage, int size) {

		Bitmap mCompressedBitmap;

		if (largeImage == null) {
			return null;
		}

		if (largeImage.getWidth() > size || largeImage.getHeight() > size) {

			float wMul = 0, hMul = 0;
			Matrix matrix = new Matrix();

			int orgWidth = largeImage.getWidth();
			int orgHeight = largeImage.getHeight();

			// Sets the scale of the image
			float ratio = (float) orgWidth / (float) orgHeight;

			if (ratio < 1) // Portrait Mode
			{
				hMul = (float) size / orgHeight;
				wMul = (ratio * (float) size) / orgWidth;
			} else if (ratio > 1) // Landscape mode
			{
				ratio = (float) orgHeight / (float) orgWidth;
				hMul = (ratio * (float) size) / orgHeight;
				wMul = (float) size / orgWidth;

			} else {
				wMul = (float) size / orgWidth;
				hMul = (float) size / orgHeight;
			}

			matrix.setScale(wMul, hMul);

			// Create a resized bitmap
			mCompressedBitmap = Bitmap.createBitmap(largeImage, 0, 0,
					largeImage.getWidth(), largeImage.getHeight(), matrix,
					false);

			imageDebug(mCompressedBitmap, "Scaled ");
		} else {
			mCompressedBitmap = largeImage;
		}

		return mCompressedBitmap;
	}

	public static Bitmap imageResize(Bitmap mImageBitmap) {
		return imageResize(mImageBitmap, SHORTEST_IMAGE_EDGE_PIXEL);
	}

	/**
	 * Builds a rotated copy with filtering on; postScale(1, 1) leaves the matrix unchanged. At 90
	 * or 270 degrees the output's width and height are swapped relative to the input.
	 */
	private static Bitmap imageRotate(Bitmap b, float degrees) {
		imageDebug(b, "Original Image");

		Bitmap mRotatedBitmap;
		Matrix matrix = new Matrix();

		matrix.postScale(1, 1);
		matrix.postRotate(degrees);
		mRotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
				b.getHeight(), matrix, true);

		imageDebug(b, "Post Rotated Image");
		return mRotatedBitmap;
	}

	public static Bitmap imageRotateClockWise(Bitmap b) {
		return imageRotate(b, 90);
	}

	/**
	 * Turning 270 degrees clockwise gives the same result as turning 90 degrees counterclockwise.
	 */
	public static Bitmap imageRotateCounterClockWise(Bitmap b) {
		return imageRotate(b, 270);
	}

	public static void deleteImageFile() {
		File f = new File(getFilePath());
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Multiplies block size by available blocks as longs so that large volumes cannot overflow
	 * int, then compares whole megabytes. For example, 4096-byte blocks times 5000 free blocks is
	 * 20,480,000 bytes, which integer division makes 19, enough against 15.
	 */
	private static boolean hasFreeSpace() {
		int megDivider = 1024 * 1024;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long bytesAvailable = (long) stat.getBlockSize() * (long) stat
				.getAvailableBlocks();

		return bytesAvailable / megDivider >= MIN_FREE_SPACE_REQUIRED;
	}
}
