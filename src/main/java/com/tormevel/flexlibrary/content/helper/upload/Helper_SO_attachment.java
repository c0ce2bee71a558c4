/*
 * Stores attachment rows that point to a parent record through the sid column, and reads them back
 * per parent. getPush and getPhotos both load one parent's attachments; a flag chooses whether
 * each row carries the full data column or the thumb column, never both. Helper_SO_record loads
 * full data before serializing a record, and calls deleteLIID to drop all of a record's
 * attachments once that record is uploaded. Save and Update build their values without _id, so the
 * provider assigns the id on insert and the selection picks the row on update.
 */
package com.tormevel.flexlibrary.content.helper.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.UP_SO_attachment;
import com.tormevel.flexlibrary.content.provider.upload.Push_SO_attachment;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_SO_attachment implements Helper_Base {

    public static String TAG = Helper_SO_attachment.class.getSimpleName();

	// 	helper_Base
	@Override
	public boolean insertList(Context context, ArrayList list){
		// Every element must be an UP_SO_attachment, or toArray throws ArrayStoreException.
		insertTransferList(context, (UP_SO_attachment[]) list.toArray(new  UP_SO_attachment[list.size()]));
		return true;
	}
	
    /**
     * Insert transfer list in db
     * @param transferList transfer
     */
    public static void insertTransferList(Context context, UP_SO_attachment[] transferList) {

        if (transferList.length == 0) {
            return;
        } else {
        	
            ArrayList<ContentValues> values = new ArrayList();
            for (UP_SO_attachment transfer : transferList) {
                // Passing true keeps each item's _id, so bulk-inserted rows retain the caller's
                // local ids.
                values.add(getContentValue(transfer, true));

            }

            context.getContentResolver().bulkInsert(Push_SO_attachment.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    /**
     * Get all transfer list from db
     * @return transfer list
     */
    
    public static UP_SO_attachment[] getPush(Context context, int aid, Boolean thumbnail) {
        // Selects every attachment whose sid equals aid, compared as a quoted value. The query
        // text is logged under the IA_PHOTO tag before it runs.
        String query = "sid='" + aid + "'";
        L.i("IA_PHOTO",query);
        // query to get all attachments of the record
        Cursor cursor = context.getContentResolver().query(Push_SO_attachment.CONTENT_URI, null, query, null, null);
        
        if (cursor != null) {
        	// A null cursor gives null, and Helper_SO_record passes that result straight into
        	// setAttachments.
        	UP_SO_attachment[] so_attachments = new UP_SO_attachment[cursor.getCount()];
            int index = 0;
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                so_attachments[index] = getFromCursor(cursor, thumbnail);
                index++;
            }
            cursor.close();
            return so_attachments;
        } else {
            return null;
        }
    }

    /**
     * Uses the same selection as getPush but returns a list: an empty list means no attachments,
     * and null means the provider returned no cursor.
     */
    public static ArrayList<UP_SO_attachment> getPhotos(Context context, int aid, Boolean thumbnail) {
        String query = "sid='" + aid + "'";
        L.i("IA_PHOTO",query);
        // query to get all attachments of the record
        Cursor cursor = context.getContentResolver().query(Push_SO_attachment.CONTENT_URI, null, query, null, null);

        if (cursor != null) {
            ArrayList<UP_SO_attachment> so_attachments = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                so_attachments.add(getFromCursor(cursor, thumbnail));
            }
            cursor.close();
            return so_attachments;
        } else {
            return null;
        }
    }


    
    // ---------------------------------------------------------------------------------------------
    // Privates

    /**
     * Get model from cursor
     *
     * @param cursor cursor
     * @return Model Object
     */
    private static UP_SO_attachment getFromCursor(Cursor cursor, Boolean thumb) {
        // thumb is unboxed, so it must not be null. When it is false only data is read; when true
        // only thumb is read. Either way a model built here carries a single payload.
        UP_SO_attachment history = null;

        int count = cursor.getCount();
        // Null is returned only for an empty cursor, which is how getID reports an id with no row.
        if (count == 0) {
            history = null;
        } else {

			history = new UP_SO_attachment();
			history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
			history.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
			if (!thumb) {
                history.setData(cursor.getString(cursor.getColumnIndex("data")));
            } else {
                history.setThumbnail(cursor.getString(cursor.getColumnIndex("thumb")));
            }
			history.setFiletype(cursor.getString(cursor.getColumnIndex("filetype")));
        }

        return history;
    }
    
    /**
     * Make ContentValues for attachment
     *
     * @param item attachment item
     * @return ContentValues
     */
    private static ContentValues getContentValue(UP_SO_attachment item, boolean _FULL) {
        ContentValues values = new ContentValues();

        if (_FULL) {
            values.put("_id", item.getLocalId());
        }
        values.put("sid", item.getSid());
        // Both payload columns are always written. An item read with only one of them loaded
        // carries null for the other into Save; Update drops a null thumb before writing.
        values.put("data", item.getData());
        values.put("thumb", item.getThumbnail());
        values.put("filetype", item.getFiletype());

        return values;
    }

    /**
     * Inserts only sid and data; thumb and filetype are not set, and the provider assigns _id.
     */
    public static void addElement(Context context, int id, String image){
        ContentValues values = new ContentValues();
        values.put("sid", id);
        values.put("data", image);
        context.getContentResolver().insert(Push_SO_attachment.CONTENT_URI, values);
    }

    /**
     * delete all rows from db
     */
    public static int deleteAllRows(Context context) {
    	
        return context.getContentResolver().delete(Push_SO_attachment.CONTENT_URI, null, null);
    }
    
    /**
     * delete item
     */
    public static int deleteID(Context context, int ID) {
    	
        return context.getContentResolver().delete(Push_SO_attachment.CONTENT_URI,"_id=" + String.valueOf(ID),null);
    }

    public static int deleteLIID(Context context, int ID) {

        // Removes every attachment of the parent whose local id is ID, not a single attachment.
        // doSync in Helper_SO_record calls it after that record is accepted by the server.
        return context.getContentResolver().delete(Push_SO_attachment.CONTENT_URI,"sid=" + String.valueOf(ID),null);
    }


    public static Uri Save(Context context, UP_SO_attachment item){
        Uri result = null;
        // Passing false omits _id, so the provider assigns a new local id. The Uri it returns
        // comes back unchanged.
        result = context.getContentResolver().insert(Push_SO_attachment.CONTENT_URI, getContentValue(item, false));
        return result;

    }

    public static int Update(Context context, UP_SO_attachment item){
        int result = 0;
        // Matches the row whose _id equals the item's local id. The result is the number of rows
        // updated, 0 if none matched.
        String query = "_id='" + item.getLocalId() +"'";
        ContentValues values = getContentValue(item, false);
        if (item.getThumbnail() == null) {
            values.remove("thumb");
        }
        result = context.getContentResolver().update(Push_SO_attachment.CONTENT_URI, values, query, null);
        return result;

    }

    public static UP_SO_attachment getID(Context context, int ID) {
        UP_SO_attachment result = null;
        String query = "_id='" + ID +"'";
        Cursor cursor = context.getContentResolver().query(Push_SO_attachment.CONTENT_URI, null, query, null, null);


        if (cursor != null) {
            cursor.moveToFirst();

            // Reading with false loads the full data column. If no row has this id the cursor is
            // empty, and null is returned.
            result = getFromCursor(cursor, false);
            cursor.close();
        }
        return result;
    }






}
