/*
 * Static helpers that move images between Bitmaps, files in a Flex folder on external storage,
 * MediaStore entries and encoded strings. getRealPathFromURI resolves a content Uri to a file
 * path. When the provider exposes neither a usable DATA column nor document_id, it calls
 * getImageUrlWithAuthority, which decodes the image and reinserts it through
 * writeToTempImageAndGetPathUri, then resolves the new MediaStore Uri recursively. The cache
 * helpers share the Flex/cache folder: saveCachedImage, readCachedImage and deleteCachedImage use
 * the id as given, while the Flex variants add a .jpg suffix. The encode and decode methods pass
 * compressed bytes through util_Base64, and no state is kept between calls.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class util_Photo {

	/**
	 * Class.toString puts "class " before the fully qualified name, so the tag carries that
	 * prefix; the cache helpers pass it to L.i.
	 */
	final static String TAG = util_Photo.class.toString();

	/**
	 * Writes the bitmap as a quality-100 JPEG named __filename plus .jpg under Flex/Export in
	 * external storage, creating the folder and replacing any file of that name. The absolute path
	 * is returned even when opening or compressing failed, so the return value alone does not show
	 * success.
	 */
	public static String saveToInternalSorage(Context context,
			Bitmap bitmapImage, String __filename) {
		String __path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + "/Flex/Export/";

		File dirr = new File(__path);
		if (!dirr.exists()) {
			dirr.mkdirs();
		}
		String __fname = "" + __filename + ".jpg";
		File filename = new File(__path, __fname);
		if (filename.exists())
			filename.delete();

		File mypath = new File(__path, "" + __fname);

		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(mypath);

			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The close sits in its own try so that it still runs after a failure while opening or
		// compressing, which the first catch has already absorbed.
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mypath.getAbsolutePath();
	}

	/**
	 * When the resolver returns no cursor, the Uri's own path is used. Otherwise the path comes
	 * from the DATA column, from a MediaStore lookup by the part of document_id after the colon,
	 * or from copying the image into MediaStore and resolving that new Uri. Null results when the
	 * lookup finds no row.
	 */
	public static String getRealPathFromURI(Context context, Uri contentURI) {
		String result = null;
		Cursor cursor = context.getContentResolver().query(contentURI, null,
				null, null, null);
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
			// Only an index above 0 counts as found here; any other index takes the document_id
			// route below.
			if (idx > 0) {
				result = cursor.getString(idx);
			} else {
				cursor.moveToFirst();
				ArrayList<String> cols = new ArrayList<String>();
				// Collects the cursor's column names so the presence of document_id can be checked
				// before it is read.
				for (String c : cursor.getColumnNames()) {
					L.i("PIC", "Col: " + c);
					L.i("PIC", cursor.getString(cursor.getColumnIndex(c)));
					cols.add(c);
				}

				// Without document_id, the image is decoded and stored again as a new MediaStore
				// entry, and the method recurses on the Uri that comes back.
				if (!cols.contains("document_id")) {
					L.i("PIC", "DOC ID DOESN@T EXIST");
					Uri ret = getImageUrlWithAuthority(context, contentURI);
					result = getRealPathFromURI(context, ret);
					return result;
				}

				String document_id = cursor.getString(cursor
						.getColumnIndex("document_id"));
				// Keeps only the part after the colon, e.g. "image:42" gives "42", which is then
				// matched against MediaStore's _ID. An id without a colon is used as it is.
				document_id = document_id.substring(document_id.indexOf(':') + 1);
				L.i("PIC ID", document_id);
				String[] column = { MediaStore.Images.Media.DATA };
				String sel = MediaStore.Images.Media._ID + "=?";

				// Looks up the stripped id in MediaStore's external images table and takes DATA
				// from the first matching row; with no match the result stays null.
				cursor = context
						.getContentResolver()
						.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								column, sel, new String[] { document_id }, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(column[0]);
					if (cursor.moveToFirst()) {
						result = cursor.getString(columnIndex);
					}

				}
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Only Uris with an authority are read: the stream is decoded to a Bitmap and stored as a new
	 * MediaStore image, whose Uri is returned. A missing authority or a FileNotFoundException
	 * gives null, and an opened stream is closed in both cases.
	 */
	public static Uri getImageUrlWithAuthority(Context context, Uri uri) {
		InputStream is = null;
		if (uri.getAuthority() != null) {
			try {
				is = context.getContentResolver().openInputStream(uri);
				Bitmap bmp = BitmapFactory.decodeStream(is);
				return writeToTempImageAndGetPathUri(context, bmp);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return null;
	}

	/**
	 * Inserts the bitmap into MediaStore's images under the title "Title" and parses the string
	 * returned for the new entry as a Uri.
	 */
	public static Uri writeToTempImageAndGetPathUri(Context inContext,
			Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Scales down when either edge exceeds size, so the longer edge becomes size and the aspect
	 * ratio is kept. For example, 1000x2000 at size 500 gives a factor of 0.25 on both axes, so
	 * 250x500. Otherwise the same instance is returned.
	 */
	public static Bitmap imageResize(Bitmap largeImage, int size) {
		Bitmap mCompressedBitmap = null;

		if (largeImage == null) {
			return null;
		}

		// Only images with an edge over size are scaled; one that is exactly size on both edges
		// comes back unchanged.
		if (largeImage.getWidth() > size || largeImage.getHeight() > size) {
			float wMul = 0, hMul = 0;
			Matrix matrix = new Matrix();
			int orgWidth = largeImage.getWidth();
			int orgHeight = largeImage.getHeight();

			// Sets the scale of the image
			float ratio = (float) orgWidth / (float) orgHeight;

			L.i("PIC", "Resize Ratio: " + ratio);
			// In portrait, hMul is size/orgHeight and wMul works out to the same value, because
			// ratio*size/orgWidth equals size/orgHeight, so both axes share one factor.
			if (ratio < 1) // Portrait Mode
			{
				hMul = (float) size / orgHeight;
				wMul = (ratio * (float) size) / orgWidth;
			} else if (ratio > 1) // Landscape mode
			{
				// Landscape mirrors portrait with the ratio inverted: 2000x1000 at size 500 gives
				// ratio 0.5, hMul 0.5*500/1000 = 0.25 and wMul 500/2000 = 0.25, so 500x250.
				ratio = (float) orgHeight / (float) orgWidth;
				hMul = (ratio * (float) size) / orgHeight;
				wMul = (float) size / orgWidth;

			} else {
				// A square image scales both edges straight to size; 800x800 at 500 uses 0.625 on
				// each axis.
				wMul = (float) size / orgWidth;
				hMul = (float) size / orgHeight;
			}
			matrix.setScale(wMul, hMul);
			// Create a resized bitmap
			mCompressedBitmap = Bitmap
					.createBitmap(largeImage, 0, 0, largeImage.getWidth(),
							largeImage.getHeight(), matrix, false);

		} else {
			mCompressedBitmap = largeImage;
			L.i("PIC",
					"Resize : " + largeImage.getWidth() + " x "
							+ largeImage.getHeight());
		}
		return mCompressedBitmap;
	}

	/**
	 * Compresses to JPEG at quality 90 and returns the string that util_Base64.encodeBytes makes
	 * from those bytes.
	 */
	public static String encodeImage(Bitmap image) {
		Bitmap immagex = image;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		immagex.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] b = baos.toByteArray();
		String imageEncoded = util_Base64.encodeBytes(b);

		return imageEncoded;
	}

	/**
	 * Reads the whole file into memory in 8192-byte chunks until read returns -1 at end of file,
	 * then hands all the bytes to util_Base64.encodeBytes in one call.
	 */
	public static String encodeVideo(File f) {
		byte[] b = null;
		try {
			L.i("TAG", "encode" + f.getName());
			InputStream inputStream = new FileInputStream(f);
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];

			int len = 0;
			while ((len = inputStream.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
				L.i("TAG", "encoding video");
			}
			b = byteBuffer.toByteArray();
		} catch (IOException e) {
			// If in case file is missing it will catch the error.
			L.i("TAG", "encoding video exception");
			e.printStackTrace();
		}
		String videoEncoded = util_Base64.encodeBytes(b);

		return videoEncoded;
	}

	/**
	 * Works like encodeImage(Bitmap) but compresses to PNG.
	 */
	public static String encodeImage(Bitmap image, Boolean PNG) {
		Bitmap immagex = image;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		immagex.compress(Bitmap.CompressFormat.PNG, 90, baos);
		byte[] b = baos.toByteArray();

		String imageEncoded = util_Base64.encodeBytes(b);

		return imageEncoded;
	}

	/**
	 * Decodes the string with util_Base64 and then as image bytes; a decode IOException, an empty
	 * byte array or bytes BitmapFactory cannot read all lead to null.
	 */
	public static Bitmap decodeImage(String encodedImage) {
		byte[] b = null;
		try {
			b = util_Base64.decode(encodedImage);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (b != null && b.length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			return bitmap;
		}
		return null;
	}

	/**
	 * Works like decodeImage but wraps the bitmap in a BitmapDrawable built with the context's
	 * resources; when there are no bytes the result is null.
	 */
	public static Drawable decodeImageDrawable(Context context,
			String encodedImage) {
		byte[] b = null;
		try {
			b = util_Base64.decode(encodedImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Drawable drawable = null;
		if (b != null && b.length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	/**
	 * Writes the bitmap as a JPEG of the given quality to Flex/cache/filename in external storage.
	 * The folder is not created here, so if it is absent the open fails; that exception, like any
	 * other, is caught and the method returns normally.
	 */
	public static void saveCachedImage(Context context, String filename,
			Bitmap bm, int qualtity) {

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String myDir = root + "/Flex" + "/cache" + "/";
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(myDir + filename);
			bm.compress(Bitmap.CompressFormat.JPEG, qualtity, fos);
			fos.flush();

		} catch (Exception ex) {
			L.i(TAG, "Handled: issue reading bitmap: " + myDir + filename);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reads Flex/cache/id, using id unchanged as the file name, and returns the decoded bitmap, or
	 * null when the file cannot be opened or decoded.
	 */
	public static Bitmap readCachedImage(Context context, String id) {

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String myDir = root + "/Flex" + "/cache";
		String file = myDir + "/" + id;

		L.i("PIC", "Reading : " + file);

		FileInputStream fis = null;
		Bitmap bm = null;

		try {
			fis = new FileInputStream(file);

			bm = BitmapFactory.decodeStream(fis);
		} catch (Exception ex) {

			L.i(TAG, "Handled: issue reading bitmap: " + file);
			ex.printStackTrace();

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}

		}
		return bm;

	}

	/**
	 * Removes Flex/cache/id together with its companion thumb_id file.
	 */
	public static void deleteCachedImage(Context context, String id) {
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String myDir = root + "/Flex" + "/cache";
		String file = myDir + "/" + id;
		String file2 = myDir + "/" + "thumb_" + id;

		try {
			File f = new File(file);
			f.delete();
			File f2 = new File(file2);
			if(f2.exists()){
				f2.delete();
			}
			
		} catch (Exception ex) {
			L.i(TAG, "Handled: issue reading bitmap: " + file);
		}
	}

	/**
	 * Works like readCachedImage except that .jpg is appended to id, so it reads files saved under
	 * that suffix.
	 */
	public static Bitmap readFlexCachedImage(Context context, String id) {

		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String myDir = root + "/Flex" + "/cache";
		String file = myDir + "/" + id + ".jpg";

		FileInputStream fis = null;
		Bitmap bm = null;

		try {
			fis = new FileInputStream(file);

			bm = BitmapFactory.decodeStream(fis);
		} catch (Exception ex) {

			L.i(TAG, "Handled: issue reading bitmap: " + file);

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}

		}
		return bm;

	}

	/**
	 * Deletes Flex/cache/id.jpg, the same file readFlexCachedImage reads.
	 */
	public static void deleteFlexCachedImage(Context context, String id) {
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String myDir = root + "/" + "/Flex" + "/cache";
		String file = myDir + "/" + id + ".jpg";

		try {
			File f = new File(file);
			f.delete();
		} catch (Exception ex) {
			L.i(TAG, "Handled: issue reading bitmap: " + file);
		}
	}

}
