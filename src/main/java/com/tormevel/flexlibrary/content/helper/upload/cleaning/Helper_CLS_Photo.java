/*
 * Reads and writes cleaning-task photo rows through the content provider at
 * Push_CLS_Photo.CONTENT_URI, mapping UP_CLS_Photo objects to and from the columns _id, taskid,
 * data, thumb and filetype. getFromCursor and getContentValue are the shared converters used by
 * most of the query, insert and update methods. A read loads either the full data column or only
 * the thumb column, so a photo read for thumbnails carries no data. Update relies on this by
 * leaving null image fields out of the write. Rows are selected by local _id, by taskid, or by
 * both.
 */
package com.tormevel.flexlibrary.content.helper.upload.cleaning;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.cleaning.UP_CLS_Photo;
import com.tormevel.flexlibrary.content.provider.upload.cleaning.Push_CLS_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_CLS_Photo implements Helper_Base
{

    public static String        TAG = Helper_CLS_Photo.class.getSimpleName();

    public Helper_CLS_Photo()
    {
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList)
    {
        // Converts the list to an array and hands it to insertTransferList; it always reports true
        // because the bulkInsert row count is not examined.
        insertTransferList(context, (UP_CLS_Photo[]) dataList.toArray(new UP_CLS_Photo[dataList.size()]));
        return true;
    }

    public static void insertTransferList(Context context, UP_CLS_Photo[] transferList)
    {
        // An empty array skips the provider call entirely.
        if (transferList.length != 0)
        {
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            for (UP_CLS_Photo item : transferList)
            {
                // Passing full=true writes each row with the _id the object already carries.
                values.add(getContentValue(item, true));
            }
            // All rows go to the provider in a single bulkInsert call.
            context.getContentResolver().bulkInsert(Push_CLS_Photo.CONTENT_URI,
                values.toArray(new ContentValues[values.size()]));
        }
    }

    public static UP_CLS_Photo[] getPush(Context context, int aid, final Boolean thumbnail)
    {
        String query = "taskid='" + aid + "'";
        L.i("IA_PHOTO", query);
        Cursor cursor = context.getContentResolver().query(Push_CLS_Photo.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            // The array is sized from the row count before reading, so it holds exactly one photo
            // per row of the task. Zero rows give an empty array, and null comes back only when
            // the provider returns no cursor.
            UP_CLS_Photo[] items = new UP_CLS_Photo[cursor.getCount()];
            int j = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // The thumbnail flag picks which image column is loaded; see getFromCursor.
                items[j] = getFromCursor(cursor, thumbnail);
                j++;
                cursor.moveToNext();
            }
            cursor.close();
            return items;
        }
        else
        {
            return null;
        }
    }

    /**
     * Performs the same lookup as getPush but returns a list; zero rows give an empty list.
     */
    public static ArrayList<UP_CLS_Photo> getPhotos(Context context, int aid, final Boolean thumbnail)
    {
        String query = "taskid='" + aid + "'";
        L.i("IA_PHOTO", query);
        Cursor cursor = context.getContentResolver().query(Push_CLS_Photo.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            ArrayList<UP_CLS_Photo> set = new ArrayList<UP_CLS_Photo>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                set.add(getFromCursor(cursor, thumbnail));
                cursor.moveToNext();
            }
            cursor.close();
            return set;
        }
        else
        {
            return null;
        }
    }

    // Reads either the full image data or only the thumbnail, depending on thumb
    private static UP_CLS_Photo getFromCursor(Cursor cursor, Boolean thumb)
    {
        UP_CLS_Photo history;
        // The whole cursor having zero rows yields null; a non-empty cursor positioned on a row
        // always yields an object.
        if (cursor.getCount() == 0)
        {
            history = null;
        }
        else
        {
            history = new UP_CLS_Photo();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setTaskid(cursor.getInt(cursor.getColumnIndex("taskid")));
            // Only one of data and thumbnail is set here. For example, a photo read with
            // thumb=true and then passed to Update keeps its stored data column, because Update
            // drops the null data field.
            if (!thumb)
            {
                history.setData(cursor.getString(cursor.getColumnIndex("data")));
            }
            else
            {
                history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
            }
            history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
        }
        return history;
    }

    private static ContentValues getContentValue(UP_CLS_Photo item, boolean full)
    {
        ContentValues values = new ContentValues();
        // _id is written only for full copies such as bulk transfers; Save and Update pass false,
        // so _id is not among their written columns.
        if (full)
        {
            values.put("_id", item.getLocalId());
        }
        values.put("taskid", item.getTaskid());
        // Null data or thumb values are still put, as null column values.
        values.put("data", item.getData());
        values.put("thumb", item.getThumbnail());
        values.put("filetype", item.getFiletype());
        return values;
    }

    public static void addElement(Context context, int id, String image)
    {
        // Only taskid and data are written; thumb and filetype are not set by this method.
        ContentValues values = new ContentValues();
        values.put("taskid", id);
        values.put("data", image);
        context.getContentResolver().insert(Push_CLS_Photo.CONTENT_URI, values);
    }

    public static int deleteAllRows(Context context)
    {
        return context.getContentResolver().delete(Push_CLS_Photo.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID)
    {
        // Returns the number of rows deleted, which is 0 when no row has that _id.
        return context.getContentResolver().delete(Push_CLS_Photo.CONTENT_URI,
            "_id=" + ID, null);
    }

    // Deletes all photos belonging to the given task
    public static int deleteLIID(Context context, int ID)
    {
        return context.getContentResolver().delete(Push_CLS_Photo.CONTENT_URI,
            "taskid=" + ID, null);
    }

    public static Uri Save(Context context, UP_CLS_Photo item)
    {
        // _id is omitted, and the returned Uri identifies the row the provider created.
        return context.getContentResolver().insert(Push_CLS_Photo.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context context, UP_CLS_Photo item)
    {
        ContentValues values = getContentValue(item, false);
        // Null image fields are removed so the update leaves those stored columns as they are
        // instead of overwriting them with null.
        if (item.getData() == null) values.remove("data");
        if (item.getThumbnail() == null) values.remove("thumb");
        // Matches on local _id only and returns the number of rows changed.
        return context.getContentResolver().update(Push_CLS_Photo.CONTENT_URI, values,
            "_id='" + item.getLocalId() + "'", null);
    }

    public static UP_CLS_Photo getID(Context context, int ID)
    {
        String query = "_id='" + ID + "'";
        UP_CLS_Photo item;
        Cursor cursor = context.getContentResolver().query(Push_CLS_Photo.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            // Reads the first matching row with full data; with no match, getFromCursor sees a
            // zero count and returns null.
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        else
        {
            item = null;
        }
        return item;
    }

    public static UP_CLS_Photo getIDTask(Context context, int ID, int taskID)
    {
        // Both the _id and the task must match, so an id that belongs to another task gives null.
        String query = "_id='" + ID + "' AND taskid='"
            + taskID + "'";
        UP_CLS_Photo item;
        Cursor cursor = context.getContentResolver().query(Push_CLS_Photo.CONTENT_URI, null, query, null, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }
        else
        {
            item = null;
        }
        return item;
    }
}
