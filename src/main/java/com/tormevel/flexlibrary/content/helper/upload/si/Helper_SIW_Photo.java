/*
 * Stores photo and video records for upload in a content provider and reads them back. Records are
 * grouped by an iid column. Every write goes through getContentValue, which maps a UP_SIW_Photo
 * onto the columns _id, iid, data, thumb, filetype, mediaType and filename. Each read goes through
 * one of two cursor mappers. getPush prepares records for sending: for video rows it puts the
 * encoded file into data, and for every other row it clears the thumbnail. getPhotos loads either
 * the full data or only the thumbnail, depending on its flag. Update leaves a stored data or thumb
 * value unchanged when the model's field is null.
 */
package com.tormevel.flexlibrary.content.helper.upload.si;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SIW_Photo;
import com.tormevel.flexlibrary.content.provider.upload.si.Push_SIW_Photo;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Photo;

import java.io.File;
import java.util.ArrayList;

public class Helper_SIW_Photo implements Helper_Base {

    public static String TAG = Helper_SIW_Photo.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList result) {
        insertTransferList(context, (UP_SIW_Photo[]) result.toArray(new UP_SIW_Photo[result.size()]));
        return true;
    }

    /**
     * An empty array returns before any provider call. Each item is written with its _id, so the
     * rows keep the local ids they arrived with.
     */
    public static void insertTransferList(Context context, UP_SIW_Photo[] newRecords) {
        if (newRecords.length == 0)
            return;
        ArrayList<ContentValues> contentvalues = new ArrayList<ContentValues>();
        for (UP_SIW_Photo item : newRecords) {
            contentvalues.add(getContentValue(item, true));
        }
        ContentValues[] cArray = contentvalues.toArray(new ContentValues[contentvalues.size()]);
        context.getContentResolver().bulkInsert(Push_SIW_Photo.CONTENT_URI, cArray);

    }


    /**
     * Reads every row whose iid equals aid. The result array is sized from the cursor count, so it
     * holds exactly one entry per row. A null cursor gives null, and zero matching rows give an
     * empty array.
     */
    public static UP_SIW_Photo[] getPush(Context context, int aid, Boolean thumbnail) {
        String where = "iid='" + aid + "'";
        L.i("HELPER", where);
        Cursor cursor = null;
        cursor = context.getContentResolver().query(Push_SIW_Photo.CONTENT_URI, null, where, null, null);
        if (cursor != null) {
            L.i("HELPER", "cursor not null");
            final UP_SIW_Photo[] items = new UP_SIW_Photo[cursor.getCount()];
            int count = 0;
            // On an empty cursor, isAfterLast is already true, so the loop body never runs.
            cursor.moveToFirst();
            UP_SIW_Photo control;
            while (!cursor.isAfterLast()) {
                control = getFullFromCursor(cursor);
                L.i("SI_HELPER", "in for loop " + control.getMediaType());
                // media type 2 is a video stored on external storage; its data is the encoded file
                if (control.getMediaType() == 2) {
                    // The path is the external storage root, then a fixed two-level folder, then
                    // the row's filename. For example, filename "v1.mp4" gives
                    // "<root>/Flex/FlexVideos/v1.mp4".
                    String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Flex" + "/FlexVideos/"
                            + control.getFilename();
                    L.i("HELPER", "fullPath " + fullPath);
                    File itemFile = new File(fullPath);
                    // When the file is absent, data keeps whatever value the row already had.
                    if (itemFile.exists()) {
                        L.i("ENCODE", "path" + itemFile.getAbsolutePath());
                        L.i("ENCODE", "name" + itemFile.getName());
                        L.i("ENCODE", "size" + itemFile.length());
                        String videoData = util_Photo.encodeVideo(itemFile);
                        L.i("ENCODE", videoData);
                        control.setData(videoData);

                    }
                } else {
                    // Rows of any other media type go out with an empty thumbnail, so only their
                    // data is sent.
                    control.setThumbnail("");
                }

                items[count++] = control;
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        } else {

            return null;
        }
    }

    /**
     * Uses the same iid query as getPush but returns a list. Passing true loads only thumbnails
     * and passing false loads only data. The flag is unboxed in getFromCursor, so it must not be
     * null.
     */
    public static ArrayList<UP_SIW_Photo> getPhotos(Context context, int aid, Boolean thumbnail) {
        String where = "iid='" + aid + "'";
        L.i("IA_PHOTO", where);
        Cursor cursor = null;
        cursor = context.getContentResolver().query(Push_SIW_Photo.CONTENT_URI, null, where, null, null);
        if (cursor != null) {

            final ArrayList<UP_SIW_Photo> items = new ArrayList<UP_SIW_Photo>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(getFromCursor(cursor, thumbnail));
                cursor.moveToNext();
            }
            cursor.close();

            return items;
        } else {

            return null;
        }
    }


    /**
     * Maps the cursor's current row into a model and returns null when the cursor has no rows.
     * Only one of data or thumbnail is filled; the other stays unset on the model.
     */
    private static UP_SIW_Photo getFromCursor(Cursor cursor, Boolean thumb) {
        UP_SIW_Photo history = null;
        if (cursor.getCount() == 0)
            return null;
        history = new UP_SIW_Photo();
        history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setIid(cursor.getInt(cursor.getColumnIndex("iid")));
        if (!thumb) {
            history.setData(cursor.getString(cursor.getColumnIndex("data")));
        } else {
            history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
        }
        history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
        history.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        history.setFilename(cursor.getString(cursor.getColumnIndex("filename")));

        return history;

    }

    /**
     * Fills every column, including both data and thumb. getPush needs this so it can decide per
     * media type which of the two to keep.
     */
    private static UP_SIW_Photo getFullFromCursor(Cursor cursor) {
        UP_SIW_Photo history = null;
        if (cursor.getCount() == 0)
            return null;
        history = new UP_SIW_Photo();
        history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        history.setIid(cursor.getInt(cursor.getColumnIndex("iid")));
        history.setData(cursor.getString(cursor.getColumnIndex("data")));
        history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
        history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
        history.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
        history.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
        return history;

    }


    /**
     * When _FULL is true, _id is included so a bulk insert keeps the source ids. When it is false,
     * _id is omitted, so the provider assigns one on insert and leaves it alone on update.
     */
    private static ContentValues getContentValue(UP_SIW_Photo item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if (_FULL)
            values.put("_id", item.getLocalId());
        values.put("iid", item.getIid());
        values.put("data", item.getData());
        values.put("thumb", item.getThumbnail());
        values.put("filetype", item.getFiletype());
        values.put("mediaType", item.getMediaType());
        values.put("filename", item.getFilename());

        return values;

    }


    /**
     * Writes only iid and data. Every other column gets whatever the provider stores by default.
     */
    public static void addElement(Context context, int id, String image) {
        ContentValues values = new ContentValues();
        values.put("iid", id);
        values.put("data", image);
        context.getContentResolver().insert(Push_SIW_Photo.CONTENT_URI, values);
    }


    /**
     * Returns the number of rows removed.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_SIW_Photo.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_SIW_Photo.CONTENT_URI, "_id=" + ID, null);
    }

    /**
     * Removes all photos that belong to one iid group.
     */
    public static int deleteLIID(Context context, int ID) {
        return context.getContentResolver().delete(Push_SIW_Photo.CONTENT_URI, "iid=" + ID, null);
    }


    /**
     * Inserts without _id, and the returned Uri identifies the newly created row.
     */
    public static Uri Save(Context context, UP_SIW_Photo item) {
        return context.getContentResolver().insert(Push_SIW_Photo.CONTENT_URI, getContentValue(item, false));

    }


    /**
     * Matches the row by local id. An item loaded by getPhotos(…, true) has null data, so its
     * stored data survives this update.
     */
    public static int Update(Context context, UP_SIW_Photo item) {
        ContentValues values = getContentValue(item, false);
        if (item.getData() == null) values.remove("data");
        if (item.getThumbnail() == null) values.remove("thumb");
        int result = context.getContentResolver().update(Push_SIW_Photo.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
        return result;
    }


    /**
     * Returns null when the cursor is null or no row has that _id. The data column is loaded and
     * the thumbnail is not.
     */
    public static UP_SIW_Photo getID(Context context, int ID) {
        String where = "_id='" + ID + "'";
        Cursor cursor = context.getContentResolver().query(Push_SIW_Photo.CONTENT_URI, null, where, null, null);
        UP_SIW_Photo item = null;
        if (cursor != null) {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        return item;
    }


}
