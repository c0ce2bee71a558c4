/*
 * Reads and writes stock transfer item lines in the Push_STK_TransferItem provider, each tied to
 * its header by a trancationId column holding the header's local id. getPush and getCurrentList
 * fetch all lines of one header, and getCurrentItem finds one line by header and itemid.
 * setQuantity rewrites a single line's quantity, Save inserts a new line and Update writes one
 * back by _id.
 */
package com.tormevel.flexlibrary.content.helper.upload.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.stock.UP_STK_TransferItem;
import com.tormevel.flexlibrary.content.provider.upload.stock.Push_STK_TransferItem;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_UP_STKTransferItem implements Helper_Base{

    public static String TAG = Helper_UP_STKTransferItem.class.getSimpleName();
    /**
     * Ignores dataList, stores nothing and reports true.
     */
    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        return true;
    }


    /**
     * UP_STK_TransferItem content provider helper methods
     */


    public static UP_STK_TransferItem[] getPush(Context context, int id) {

        // Returns every line of header id as an array sized from the cursor count: empty when the
        // header has none, null only when the provider returns no cursor. doSync uses it to attach
        // lines before a header is sent.
        L.i("STK_","UP_STK_TransferItem getPush");

        String query = "trancationId = '"+id+" ' ";

        L.i("STK_","UP_STK_TransferItem getPush query "+query);
        Cursor cursor = null;



        cursor = context.getContentResolver().query(Push_STK_TransferItem.CONTENT_URI, null,  query, null, null);

        if (cursor != null) {
            UP_STK_TransferItem[] transfers = new UP_STK_TransferItem[cursor.getCount()];

            int i=0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                transfers[i] = getFromCursor(cursor);
                i++;
                cursor.moveToNext();
            }

            cursor.close();

            return transfers;
        } else {
            return null;
        }
    }

    /**
     * Builds a line from the cursor's current row and returns null only for a cursor with no rows.
     */
    private static UP_STK_TransferItem getFromCursor(Cursor cursor){

        UP_STK_TransferItem history;

        if(cursor.getCount()==0){
            history=null;
        }else{
            history=new UP_STK_TransferItem();

            history.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));

            history.setTransid(cursor.getInt(cursor.getColumnIndex("trancationId")));
            history.setItemid(cursor.getInt(cursor.getColumnIndex("itemid")));
            history.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));

        }

        return history;
    }

    /**
     * _FULL adds _id. Save and Update both pass false, so inserts leave _id to the provider and
     * updates never change it.
     */
    private static ContentValues getContentValue(UP_STK_TransferItem item,Boolean _FULL){

        ContentValues values = new ContentValues();

        if (_FULL) {
            values.put("_id", item.getLocalId());
        }

        values.put("trancationId", item.getTransid());
        values.put("itemid", item.getItemid());
        values.put("quantity", item.getQuantity());


        return values;
    }

    public static int deleteAllRows(Context context) {
        int count = 0;

        count = context.getContentResolver().delete(Push_STK_TransferItem.CONTENT_URI, null, null);

        return count;
    }

    /**
     * Deletes all lines whose _id is outside ids, whatever header they belong to.
     */
    public static int deleteExceptIDS(Context context,ArrayList<String> ids){
        int count = 0;

        String query = "_id NOT IN ("+ util_String.implode(", ",ids.toArray(new String[ids.size()]))+")";

        count = context.getContentResolver().delete(Push_STK_TransferItem.CONTENT_URI, query, null);

        return  count;
    }

    /**
     * Both delete methods remove the line with this _id, one inlined and one as a bound argument,
     * and return the rows deleted.
     */
    public static int deleteID(Context context, int ID) {
        int count = 0;

        count = context.getContentResolver().delete(Push_STK_TransferItem.CONTENT_URI, "_id='" + ID + "'", null);

        return count;
    }

    public static int deleteIDs(Context context, String ID) {
        int count = 0;

        count = context.getContentResolver().delete(Push_STK_TransferItem.CONTENT_URI, "_id=?", new String[]{String.valueOf(ID)});

        return count;
    }

    /**
     * One delete per id, in list order.
     */
    public static void clearIDS(Context context,ArrayList<Integer> ids){
        for (int i:ids
                ) {
            deleteID(context,i);
        }
    }


    /**
     * Returns the same lines as getPush, but as a list. doSync walks it after a header is accepted
     * and deletes each line by _id.
     */
    public static ArrayList<UP_STK_TransferItem> getCurrentList(Context context,int transid){

        ArrayList<UP_STK_TransferItem> list = new ArrayList<>();

        Cursor  c;
        UP_STK_TransferItem   item;

        String query = "trancationId='"+transid+"'";

        c = context.getContentResolver().query(Push_STK_TransferItem.CONTENT_URI,null,query,null,null);
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    do {
                        item = getFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
        }

        c.close();

        return list;
    }


    /**
     * Finds the line for one item in one header, or returns null if there is none; with several
     * matches only the first row comes back.
     */
    public static UP_STK_TransferItem getCurrentItem(Context context, int transid,int iid){
        Cursor c ;
        UP_STK_TransferItem item = null;
        String query = "trancationId ='"+transid+"' AND itemid="+iid;

        Log.i("Stock",query);
        c=context.getContentResolver().query(Push_STK_TransferItem.CONTENT_URI,null,query,null,null);
        if (c != null) {
            if (c.moveToFirst()) {
                Log.i("Stock", "set current");
                item = getFromCursor(c);
            }
            c.close();
        }
        return item;
    }

    /**
     * Reads the line by _id, changes only its quantity and writes it back through Update, which
     * rewrites trancationId and itemid with the values just read. An unknown id does nothing.
     */
    public static void setQuantity(Context context, int id,int quantity){
        Cursor c ;
        UP_STK_TransferItem item;
        String query = "_id='"+id+"'";

        c = context.getContentResolver().query(Push_STK_TransferItem.CONTENT_URI,null,query,null,null);
        if (c != null) {
            if (c.moveToFirst()) {
                item = getFromCursor(c);
                item.setQuantity(quantity);
                Update(context, item);
            }
            c.close();
        }


    }


    /**
     * Save inserts without _id and returns the provider's Uri; Update matches by the item's local
     * id and returns the count updated.
     */
    public static Uri Save(Context context, UP_STK_TransferItem item) {
        return context.getContentResolver().insert(Push_STK_TransferItem.CONTENT_URI,getContentValue(item,false));
    }

    public static int Update(Context context, UP_STK_TransferItem item) {
        return context.getContentResolver().update(Push_STK_TransferItem.CONTENT_URI, getContentValue(item, false), "_id='" + item.getLocalId() + "'", null);
    }

}
