/*
 * Stores and reads photo rows for an aid through the Push_DSE_Photo content provider URI,
 * converting between UP_DSE_Photo objects and ContentValues. Writes go through getContentValue,
 * which includes the local _id only for bulk inserts, so bulk-loaded rows keep their ids while
 * Save and Update leave _id out. Reads run a selection query and pass each cursor row to
 * getFromCursor, which fills either the full data or the thumbnail, never both. Every query method
 * closes its cursor before returning and returns null when the resolver gives no cursor.
 */
package com.tormevel.flexlibrary.content.helper.upload.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.dse.UP_DSE_Photo;
import com.tormevel.flexlibrary.content.provider.upload.dse.Push_DSE_Photo;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_DSE_Photo implements Helper_Base {
    public static String TAG = Helper_DSE_Photo.class.getSimpleName();

    /**
     * Converts the raw list to a typed array and bulk inserts it. toArray throws
     * ArrayStoreException if any element is not a UP_DSE_Photo, and true is returned whenever no
     * exception escapes.
     */
    @Override
    public boolean insertList(Context context, ArrayList data) {

        UP_DSE_Photo[] transList = (UP_DSE_Photo[]) data.toArray(new UP_DSE_Photo[data.size()]);
        insertTransferList(context, transList);

        return true;
    }

    public static void insertTransferList(Context context, UP_DSE_Photo[] transferList) {
        // An empty array returns here without making any provider call.
        if (transferList.length == 0) {
            return;
        }

        ArrayList<ContentValues> transList = new ArrayList<ContentValues>();

        for (UP_DSE_Photo t : transferList) {
            // Passing true keeps each item's local _id in the inserted row.
            transList.add(getContentValue(t, true));
        }

        context.getContentResolver().bulkInsert(Push_DSE_Photo.CONTENT_URI, transList.toArray(new ContentValues[transList.size()]));
    }

    /**
     * Returns one entry per matching row; for example, a cursor of three rows fills indexes 0 to
     * 2. thumbnail must not be null, because getFromCursor unboxes it.
     */
    public static UP_DSE_Photo[] getPush(Context context, int aid, Boolean thumbnail){
        // For aid 12 the selection is aid='12'.
        String sel = "aid='"+aid+"'";
        L.i("IA_PHOTO", sel);
        Cursor c = context.getContentResolver().query(Push_DSE_Photo.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {

            UP_DSE_Photo[] ret = new UP_DSE_Photo[c.getCount()];
            int i = 0;
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_Photo li = getFromCursor(c, thumbnail);
                ret[i] = li;
                i++;
                c.moveToNext();
            }

            c.close();
            return ret;
        }

        return null;
    }

    /**
     * Uses the same query and row mapping as getPush, but collects the rows into a list instead of
     * a pre-sized array.
     */
    public static ArrayList<UP_DSE_Photo> getPhotos(Context context, int aid, Boolean thumbnail){
        String sel = "aid='"+aid+"'";
        L.i("IA_PHOTO", sel);
        Cursor c = context.getContentResolver().query(Push_DSE_Photo.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {

            ArrayList<UP_DSE_Photo> ret = new ArrayList<UP_DSE_Photo>();
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                UP_DSE_Photo li = getFromCursor(c, thumbnail);
                ret.add(li);
                c.moveToNext();
            }

            c.close();
            return ret;
        }

        return null;
    }


    // Reads either the full image data or only the thumbnail, depending on thumb
    private static UP_DSE_Photo getFromCursor( Cursor c, Boolean thumb ){

        UP_DSE_Photo history = null;

        // Returns null only when the cursor holds no rows. Otherwise it reads the row at the
        // current position, so the caller must have moved onto a valid row.
        if (c.getCount() == 0) {

        } else {
            history = new UP_DSE_Photo();
            history.setLocalId(c.getInt(c.getColumnIndex("_id")));
            history.setAid(c.getInt(c.getColumnIndex("aid")));


            if( !thumb ){
                history.setData(c.getString(c.getColumnIndex("data")));
            }else{
                history.setThumbnail(c.getString(c.getColumnIndex("thumb")));
            }

            history.setFiletype(c.getString(c.getColumnIndex("filetype")));

        }

        return history;
    }

    /**
     * _FULL decides whether _id is written. Save and Update pass false, so the provider's _id is
     * never overwritten, and Update targets its row by getLocalId in the selection instead.
     */
    private static ContentValues getContentValue( UP_DSE_Photo item, boolean _FULL ){

        ContentValues values = new ContentValues();
        if( _FULL ){
            values.put("_id", item.getLocalId());
        }
        values.put("aid", item.getAid());
        values.put("data", item.getData());
        values.put("thumb", item.getThumbnail());
        values.put("filetype", item.getFiletype());

        return values;
    }

    /**
     * Inserts a row with only aid and data set; thumb and filetype are not put.
     */
    public static void addElement(Context context, int id, String image){
        ContentValues values = new ContentValues();
        values.put("aid", id);
        values.put("data", image);
        context.getContentResolver().insert(Push_DSE_Photo.CONTENT_URI, values);
    }
    /**
     * Each delete returns the number of rows the provider reports removed. deleteAllRows passes no
     * selection, deleteID matches _id and deleteLIID matches aid.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_DSE_Photo.CONTENT_URI, null, null);
    }
    public static int deleteID(Context context, int ID) {
        return context.getContentResolver().delete(Push_DSE_Photo.CONTENT_URI, "_id" + "=" + ID, null);
    }
    public static int deleteLIID(Context context, int ID) {
        return context.getContentResolver().delete(Push_DSE_Photo.CONTENT_URI, "aid" + "=" + ID, null);
    }
    public static Uri Save(Context context, UP_DSE_Photo item) {
        return context.getContentResolver().insert(Push_DSE_Photo.CONTENT_URI, getContentValue(item, false));
    }
    public static int Update(Context context, UP_DSE_Photo item) {
        return context.getContentResolver().update(Push_DSE_Photo.CONTENT_URI, getContentValue(item, false), "_id" + "='" + item.getLocalId() + "'", null);
    }
    /**
     * Looks up one row by local id and reads its full data. When no row matches, getFromCursor
     * sees a zero count and null is returned.
     */
    public static UP_DSE_Photo getID(Context context, int ID){


        String sel = "_id='"+ID+"'";
        Cursor c = context.getContentResolver().query(Push_DSE_Photo.CONTENT_URI,
                null,
                sel,
                null,
                null);

        if (c != null) {
            c.moveToFirst();
            UP_DSE_Photo li = getFromCursor(c, false);
            c.close();
            return li;
        }

        return null;
    }
}
