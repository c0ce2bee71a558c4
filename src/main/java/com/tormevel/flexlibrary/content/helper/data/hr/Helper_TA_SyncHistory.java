/*
 * Reads and writes sync history rows through the TA sync history content provider. getContentValue
 * and getSyncFromCursor map between TA_SyncHistory objects and the name, date, result, records,
 * direction and nextSync columns. The full flag decides whether the object's sid is written as
 * _id. The listing methods read a cursor into a list, newest date first, optionally split by the
 * direction column. cleanHistory keeps the ten rows with the highest _id and deletes the rest.
 */
package com.tormevel.flexlibrary.content.helper.data.hr;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.hr.TA_SyncHistory;
import com.tormevel.flexlibrary.content.provider.data.hr.Provider_TA_synchistory;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_TA_SyncHistory implements Helper_Base {

    public static String TAG = Helper_TA_SyncHistory.class.getSimpleName();

    public static void insertSync(Context context, TA_SyncHistory sync) {
        // Writes the row with _id taken from the object, unlike insert below, which lets the
        // provider assign it.
        context.getContentResolver().insert(Provider_TA_synchistory
                .CONTENT_URI, getContentValue(sync, true));
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        TA_SyncHistory[] grouplist;
        // An element that is not a TA_SyncHistory makes toArray throw ArrayStoreException.
        grouplist = (TA_SyncHistory[]) dataList.toArray(new TA_SyncHistory[dataList.size()]);
        insertSyncList(context, grouplist);
        return true;
    }

    public static void insertSyncList(Context context, TA_SyncHistory[] syncList) {
        // An empty array returns early, while insertSyncList2 checks only for null and still calls
        // bulkInsert with zero rows.
        if (syncList.length==0) {
            return;
        }
        ArrayList<ContentValues> CVList = new ArrayList<ContentValues>();
        for (TA_SyncHistory q : syncList) {
            CVList.add(getContentValue(q, true));
        }
        context.getContentResolver().bulkInsert(Provider_TA_synchistory
                .CONTENT_URI, CVList.toArray(new ContentValues[CVList.size()]));
    }

    public static void insertSyncList2(Context context,ArrayList<TA_SyncHistory> syncList ) {
        if (syncList == null) {
            return;
        }
        ArrayList<ContentValues> CVList = new ArrayList<ContentValues>();
        for (TA_SyncHistory q : syncList) {
            // Every row keeps its own sid as _id because full is true.
            CVList.add(getContentValue(q, true));
        }
        context.getContentResolver().bulkInsert(Provider_TA_synchistory
                .CONTENT_URI, CVList.toArray(new ContentValues[CVList.size()]));
    }

    public static int getSyncCount(Context context) {
        int count = 0;
        // Counts by loading every row and taking the cursor size; a null cursor counts as 0.
        Cursor cursor = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public static int getSyncCountType(Context context, String syncName) {
        String query = "name=?";
        int count = 0;
        // The name is bound as a selection argument; String.valueOf turns a null name into the
        // text "null".
        Cursor cursor = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, query, new String[]{String.valueOf(syncName)}, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    //Sync History Stuff
    public static ArrayList<TA_SyncHistory> getSyncHistory(Context context) {
        ArrayList<TA_SyncHistory> list = new ArrayList<>();
        // Sorted newest first by the date column.
        Cursor c = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, null, null, "date DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TA_SyncHistory sync = getSyncFromCursor(c);
                    list.add(sync);
                } while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }


    //Sync History Stuff
    public static ArrayList<TA_SyncHistory> getSyncHistoryDownloads(Context context) {
        // Selects rows whose direction is 0; the uploads list takes all other values, and under
        // SQL comparison rules a NULL direction appears in neither list.
        String query = "direction ='0'";
        ArrayList<TA_SyncHistory> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, query, null, "date DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TA_SyncHistory sync = getSyncFromCursor(c);
                    list.add(sync);
                } while (c.moveToNext());
            }
            c.close();
        }


        return list;
    }


    //Sync History Stuff
    public static ArrayList<TA_SyncHistory> getSyncHistoryUploads(Context context) {
        String query = "direction !='0'";
        ArrayList<TA_SyncHistory> list = new ArrayList<>();
        Cursor c = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, query, null, "date DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TA_SyncHistory sync = getSyncFromCursor(c);
                    list.add(sync);
                } while (c.moveToNext());
            }
            c.close();
        }


        return list;
    }


    //Sync History Stuff
    public static ArrayList<TA_SyncHistory> dumpSyncHistory(Context context, String syncName) {
        ArrayList<TA_SyncHistory> list = new ArrayList<>();
        // Returns every row in provider order, with no sort and no filter.
        Cursor c = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    TA_SyncHistory sync = getSyncFromCursor(c);
                    list.add(sync);
                } while (c.moveToNext());
            }
            c.close();
        }
        return list;
    }


    public static TA_SyncHistory getSync(Context context, int id) {
        // The id is appended to the content URI; if no row exists, getSyncFromCursor gives null.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_TA_synchistory.CONTENT_URI, id), null, null, null, null);
        TA_SyncHistory g = null;
        if (cursor != null) {
            cursor.moveToFirst();
            g = getSyncFromCursor(cursor);
            cursor.close();
        }

        return g;
    }

    public static TA_SyncHistory getSync(Context context, String name) {
        String query = "name=?";


        // Returns the first row with this name, or null when none matches.
        Cursor cursor = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, query, new String[]{String.valueOf(name)}, null);
        TA_SyncHistory g = null;
        if (cursor != null) {
            cursor.moveToFirst();
            g = getSyncFromCursor(cursor);
            cursor.close();
        }
        return g;
    }

    public static int saveSync(Context context, TA_SyncHistory sync) {
        // Updates the row whose _id equals sid and returns the number of rows changed, which is 0
        // when no row has that id.
        return context.getContentResolver().update(Provider_TA_synchistory.CONTENT_URI, getContentValue(sync, true), "_id=?", new String[]{String.valueOf(sync.getSid())});
    }


    public static Uri insert(Context context, TA_SyncHistory sync) {
        // _id is left out, so the provider assigns it; the returned Uri carries the new row's id.
        Uri inst = context.getContentResolver().insert(Provider_TA_synchistory.CONTENT_URI, getContentValue(sync, false));
        ContentUris.parseId(inst);
        return inst;
    }


    private static TA_SyncHistory getSyncFromCursor(Cursor cursor) {
        TA_SyncHistory s = null;
        // A cursor with no rows gives null; otherwise the current row is read, so callers move to
        // the first row beforehand.
        if (cursor.getCount() == 0) {
            return s;
        }
        s = new TA_SyncHistory();
        s.setSid(cursor.getInt(cursor.getColumnIndex("_id")));
        s.setName(cursor.getString(cursor.getColumnIndex("name")));
        s.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        s.setResult(cursor.getInt(cursor.getColumnIndex("result")));
        s.setRecords(cursor.getInt(cursor.getColumnIndex("records")));
        s.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
        s.setNextSync(cursor.getLong(cursor.getColumnIndex("nextSync")));
        return s;
    }


    public static ContentValues getContentValue(TA_SyncHistory sync, boolean full) {
        ContentValues values = new ContentValues();
        // With full set, the object's sid is written as _id, so insert and update keep the
        // caller's id.
        if (full) {
            values.put("_id", sync.getSid());
        }
        values.put("name", sync.getName());
        values.put("date", sync.getDate());
        values.put("result", sync.getResult());
        values.put("records", sync.getRecords());
        values.put("direction", sync.getDirection());
        values.put("nextSync", sync.getNextSync());
        return values;
    }



    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_TA_synchistory.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
        // The ids are joined into a NOT IN list, e.g. ["4","9"] gives "_id NOT IN (4, 9)".
        String query = "_id NOT IN ("+ util_String.implode(", ",ids.toArray(new String[ids.size()]))+")";
        return context.getContentResolver().delete(Provider_TA_synchistory.CONTENT_URI, query, null);
    }


    // Keep only the 10 most recent history records
    public static int cleanHistory(Context context, String name ) {
        // The number of newest rows to keep; the LIMIT in the query below must match it.
        int limiter = 10;
        int totalrecords = 0;

        // LIMIT is appended to the sort clause, so the cursor holds at most the 10 rows with the
        // highest _id.
        Cursor c = context.getContentResolver().query(Provider_TA_synchistory.CONTENT_URI, null, null, null, "_id DESC LIMIT 10");
        if (c != null) {
            int i = 0;
            //if history records less than 10 then no need to continue
            if (c.getCount() < limiter) {
                // With fewer than 10 rows nothing is deleted and the method returns 0.
                limiter = 0;
            }
            if (c.moveToFirst() && limiter != 0) {
                String ids[] = new String[limiter];
                while (!c.isAfterLast()) {
                    // The guard keeps the array index within limiter even though the loop walks
                    // every cursor row.
                    if (i < limiter) {
                        ids[i] = c.getString(c.getColumnIndex("_id"));
                    }
                    i++;
                    c.moveToNext();
                }
                c.close();
                // E.g. kept ids 41 to 50 delete every other row, and the deleted count is
                // returned.
                String query = "_id NOT IN (" + util_String.implode(",", ids) + ") ";
                totalrecords = context.getContentResolver().delete(Provider_TA_synchistory.CONTENT_URI, query, null);
                return totalrecords;
            }
            c.close();
        }
        return totalrecords;
    }

}
