/*
 * Keeps the item rows of an equipment inventory in the Push_EQ_InventoryItem provider, each linked
 * to its inventory by the trancationId column, which holds the inventory's local id.
 * Helper_UP_EQ_Inventory calls getPush to embed the items in an upload and deleteTrans to drop
 * them once the server accepts the inventory. getCurrentList and getCurrentItem read one
 * transaction's items, and Save and Update write single rows.
 */
package com.tormevel.flexlibrary.content.helper.upload.equipment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.equipment.UP_EQ_InventoryItem;
import com.tormevel.flexlibrary.content.provider.upload.equipment.Push_EQ_InventoryItem;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_EQ_InventoryItem implements Helper_Base {
    public static String TAG = Helper_UP_EQ_InventoryItem.class.getSimpleName();
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // Stores nothing from dataList and always returns true.
        return true;
    }

    public static UP_EQ_InventoryItem[] getPush(Context context,int id) {
        // Selects every item of one inventory; an inventory with no items yields an empty array,
        // which doSync attaches as it is.
        String query = "trancationId" + " = '" + id + " ' ";

        Cursor cursor = context.getContentResolver().query(Push_EQ_InventoryItem.CONTENT_URI, null, query, null, null);
        if (cursor != null) {
            // The array length equals the cursor's row count, so every slot is filled in cursor
            // order.
            UP_EQ_InventoryItem[] inventorys = new UP_EQ_InventoryItem[cursor.getCount()];
            int i = 0;
            for (cursor.moveToFirst() ; !cursor.isAfterLast(); cursor.moveToNext()){
                inventorys[i] = getFromCursor(cursor);
                i++;
            }
            cursor.close();
            return inventorys;
        }
        return null;
    }
    private static UP_EQ_InventoryItem getFromCursor(Cursor cursor) {
        UP_EQ_InventoryItem history;
        // Null comes back only for an empty cursor; getCurrentItem avoids this by checking
        // moveToFirst first.
        if (cursor.getCount() == 0) {
            history = null;
        } else {
            history = new UP_EQ_InventoryItem();
            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            history.setChildid(cursor.getInt(cursor.getColumnIndex("childid")));
            history.setPresent(cursor.getInt(cursor.getColumnIndex("present")));
            // The stored column is trancationId, which the model exposes as transid.
            history.setTransid(cursor.getInt(cursor.getColumnIndex("trancationId")));
        }
        return history;
    }
    private static ContentValues getContentValue(UP_EQ_InventoryItem item, Boolean _FULL) {
        ContentValues values = new ContentValues();
        // Every caller in this class passes false, so Save lets the provider assign _id and Update
        // leaves it untouched.
        if (_FULL) values.put(BaseColumns._ID, item.getLocalId());
        values.put("childid", item.getChildid());
        values.put("present", item.getPresent());
        values.put("trancationId", item.getTransid());
        return values;
    }
    public static  int deleteAllRows(Context context){ return context.getContentResolver().delete(Push_EQ_InventoryItem.CONTENT_URI, null, null);}
    public static  int deleteExceptIDS(Context context,ArrayList<String> ids){
        String query = "_id NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return context.getContentResolver().delete(Push_EQ_InventoryItem.CONTENT_URI, query, null);
    }
    public static int deleteID(Context context,int ID) {
        return  context.getContentResolver().delete(Push_EQ_InventoryItem.CONTENT_URI, BaseColumns._ID + "='" + ID + "'", null);
    }
    public static int deleteIDs(Context context,String ID) {
        return context.getContentResolver().delete(Push_EQ_InventoryItem.CONTENT_URI, BaseColumns._ID + "=?", new String[] { ID });
    }

    /**
     * Deletes all items of one inventory in a single call and returns how many rows were removed,
     * 0 if there were none.
     */
    public static int deleteTrans(Context context,int i) {
        return context.getContentResolver().delete(Push_EQ_InventoryItem.CONTENT_URI, "trancationId" + "='" + i + "'", null);
    }

    public static void clearIDS(Context context,ArrayList<Integer> ids) {
        for (int i : ids) {
            deleteID(context, i);
        }
    }
    
    public static Uri Save(Context context, UP_EQ_InventoryItem item) {
        Uri uri = context.getContentResolver().insert(Push_EQ_InventoryItem.CONTENT_URI, getContentValue(item,false));
        return uri;
    }
    public static int Update(Context context,UP_EQ_InventoryItem item) {
        return context.getContentResolver().update(Push_EQ_InventoryItem.CONTENT_URI, getContentValue(item,false), BaseColumns._ID + "='" + item.getLocalId() + "'", null);
    }
    public static ArrayList<UP_EQ_InventoryItem> getCurrentList(Context context, int transid) {
        ArrayList<UP_EQ_InventoryItem> list = new ArrayList<UP_EQ_InventoryItem>();
        // An empty list, not null, is returned when the transaction has no items or the provider
        // gives no cursor.
        String query = "trancationId" + "='" + transid + "'";
        Cursor c = context.getContentResolver().query(Push_EQ_InventoryItem.CONTENT_URI, null, query, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {


                    UP_EQ_InventoryItem item = getFromCursor(c);
                    list.add(item);
                } while (c.moveToNext());
            }
        }
        if (c != null) c.close();
        return list;
    }
    public static UP_EQ_InventoryItem getCurrentItem(Context context, int transid, int iid) {
        UP_EQ_InventoryItem current = null;
        // If several rows share this child and transaction, only the first is read; null is
        // returned when none matches.
        String query = "trancationId" + " ='" + transid + "'" + " AND " + "childid" + "=" + iid;
        Log.i("Stock",query);
        Cursor c = context.getContentResolver().query(Push_EQ_InventoryItem.CONTENT_URI, null, query, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                Log.i("Stock","set current");
                current = getFromCursor(c);
            }
            c.close();
        }
        return current;
    }

}
