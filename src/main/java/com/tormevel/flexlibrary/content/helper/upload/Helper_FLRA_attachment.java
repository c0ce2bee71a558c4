/*
 * Stores attachment rows in the provider at Push_FLRA_attachment.CONTENT_URI. Each row has data,
 * thumbnail and filetype, and is tied to a parent FLRA record through its `fid` column. Readers
 * fetch every attachment of one parent with getPush (array) or getPhotos (list), and choose to
 * load either the full data column or the thumb column, never both. Helper_FLRA_record pulls these
 * rows into its uploads and removes them by parent id with deleteLIID once the server accepts the
 * record.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_FLRA_attachment;
import com.tormevel.flexlibrary.content.provider.upload.Push_FLRA_attachment;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_FLRA_attachment implements Helper_Base {
    public static String TAG = Helper_FLRA_attachment.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        UP_FLRA_attachment[] userLaborInput = (UP_FLRA_attachment[])dataList.toArray(new UP_FLRA_attachment[dataList.size()]);
        insertTransferList(context, userLaborInput);
        return true;
    }

    public static void insertTransferList(Context context, UP_FLRA_attachment[] transferList) {
        // An empty array returns at once, so bulkInsert is never called with no rows.
        if (transferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (UP_FLRA_attachment flra_attachment : transferList) {
            // Passing true keeps each item's `_id`, so copied rows retain their local ids.
            values.add(getContentValue(flra_attachment, true));
        }

        context.getContentResolver()
                .bulkInsert(Push_FLRA_attachment.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Returns every attachment whose fid equals aid. The result is null if the query gives no
     * cursor, and empty if none match.
     */
    public static UP_FLRA_attachment[] getPush(Context context, int aid, Boolean thumbnail) {
        String WHERE = "fid='" + aid + "'";
        L.i("IA_PHOTO", WHERE);
        Uri pushHelper = Push_FLRA_attachment.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(pushHelper, null, WHERE, null, null);
        UP_FLRA_attachment[] page;
        if (cursor != null) {
            page = new UP_FLRA_attachment[cursor.getCount()];
            int i = 0;
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                page[i] = getFromCursor(cursor, thumbnail);
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            page = null;
        }
        return page;
    }

    /**
     * Runs the same query as getPush but collects into a growable list.
     */
    public static ArrayList<UP_FLRA_attachment> getPhotos(Context context, int aid, Boolean thumbnail) {
        String WHERE = "fid='" + aid + "'";
        L.i("IA_PHOTO", WHERE);
        Uri pushHelper = Push_FLRA_attachment.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(pushHelper, null, WHERE, null, null);
        ArrayList<UP_FLRA_attachment> page;
        if (cursor != null) {
            page = new ArrayList<UP_FLRA_attachment>();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                page.add(getFromCursor(cursor, thumbnail));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            page = null;
        }
        return page;
    }

    /**
     * thumb false loads only `data`, and true loads only `thumb`, leaving the other image field
     * unset on the object. A null Boolean throws NullPointerException when it is unboxed for the
     * comparison.
     */
    private static UP_FLRA_attachment getFromCursor(Cursor cursor, Boolean thumb) {
        UP_FLRA_attachment history = null;
        if (cursor.getCount() == 0) {
        } else {
            history = new UP_FLRA_attachment();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
            if(thumb == false)
                history.setData(cursor.getString(cursor.getColumnIndex("data")));
            else
                history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
            history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
        }
        return history;
    }

    /**
     * With _FULL false the provider assigns `_id`. Both image columns are always put, so a null
     * field is written as a null value.
     */
    private static ContentValues getContentValue(UP_FLRA_attachment item, boolean _FULL) {
        ContentValues values = new ContentValues();
        if(_FULL)
            values.put("_id", item.getLocalId());
        values.put("fid", item.getFid());
        values.put("data", item.getData());
        values.put("thumb", item.getThumbnail());
        values.put("filetype", item.getFiletype());
        return values;
    }

    /**
     * Inserts only fid and data, so thumb and filetype are left to the provider's defaults.
     */
    public static void addElement(Context context, int id, String image) {
        ContentValues values = new ContentValues();
        values.put("fid", id);
        values.put("data", image);
        context.getContentResolver().insert(Push_FLRA_attachment.CONTENT_URI, values);
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_FLRA_attachment.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID) {
        String _ID = "_id=" + ID;
        return context.getContentResolver().delete(Push_FLRA_attachment.CONTENT_URI, _ID, null);
    }

    /**
     * Removes every attachment belonging to one parent record, matched on fid.
     */
    public static int deleteLIID(Context context, int ID) {
        String _ID = "fid=" + ID;
        return context.getContentResolver().delete(Push_FLRA_attachment.CONTENT_URI, _ID, null);
    }

    public static Uri Save(Context context, UP_FLRA_attachment item) {
        return context.getContentResolver().insert(Push_FLRA_attachment.CONTENT_URI, getContentValue(item, false));
    }

    /**
     * Matches the row by `_id`. Fid and filetype are always written, so a null filetype overwrites
     * the stored one.
     */
    public static int Update(Context context, UP_FLRA_attachment item) {
        // An image field the item does not hold is left out, so its stored value stays.
        ContentValues values = getContentValue(item, false);
        if (item.getData() == null) values.remove("data");
        if (item.getThumbnail() == null) values.remove("thumb");
        return context.getContentResolver().update(Push_FLRA_attachment.CONTENT_URI, values, "_id='" + item.getLocalId() + "'", null);
    }


    /**
     * On an unknown id the cursor is empty, so getFromCursor returns null. Only the full `data`
     * column is loaded, not the thumbnail.
     */
    public static UP_FLRA_attachment getID(Context context, int ID) {
        String where = "_id='" + ID + "'";
        Uri pushHelper = Push_FLRA_attachment.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(pushHelper, null, where, null, null);
        UP_FLRA_attachment page = null;
        if (cursor != null) {

            cursor.moveToFirst();

            page = getFromCursor(cursor, false);

            cursor.close();
        } else {
            page = null;
        }
        return page;
    }
}
