/*
 * Reads and writes sync-job rows in a content provider, each row describing one named job with a
 * direction, frequency, active flag and last and next sync times. The list getters select rows by
 * active flag, direction, name or due time, and all of them map rows through getSyncFromCursor.
 * Writes go either through getContentValue or through small ContentValues holding just active,
 * nextsync or lastsync. getSyncProcessList returns active rows whose nextsync has passed, and
 * bulkSetNext moves nextsync forward so those rows stop matching until that time.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.model.utilities.SyncMaster;
import com.tormevel.flexlibrary.content.provider.util.Provider_syncmaster;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_Sync implements Helper_Base {

    public static String TAG = Helper_Sync.class.getSimpleName();

    public boolean insertList(Context mContext, ArrayList newList) {
        return true;
    }

    /**
     * Converts each job without its _id, so the provider assigns ids, then inserts them all in one
     * bulkInsert call. A null list inserts nothing, and an empty list sends an empty array.
     */
    public static void insertSyncList2(Context mContext, ArrayList<SyncMaster> syncList) {
        if (syncList != null) {
            ArrayList<ContentValues> values = new ArrayList<>();
            for (SyncMaster sync : syncList) {
                values.add(getContentValue(sync, false));
                L.i("SYNC_VALIDATION", "Adding " + sync.getDisplayname());
            }
            mContext.getContentResolver().bulkInsert(Provider_syncmaster.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
    }

    /**
     * Counts every row whatever its active flag; a null cursor counts as 0.
     */
    public static int getSyncCount(Context mContext) {
        Cursor cursor = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            int num = cursor.getCount();
            cursor.close();
            return num;
        } else {
            return 0;
        }
    }


    /**
     * Returns true when at least one row has this name, whether that row is active or not; the
     * active column is not consulted.
     */
    public static Boolean checkEnabled(Context mContext, String type) {

        String query = "name=?";
        // The name is bound as a selection argument, so quotes in type do not alter the query
        // text.
        Cursor cursor = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, query, new String[]{String.valueOf(type)}, null);
        L.i("SYNC_VALIDATION", query);
        if (cursor != null) {
            int num = cursor.getCount();
            cursor.close();
            if (num > 0) {
                L.i("SYNC_VALIDATION", "found");
                return true;
            }
        }
        L.i("SYNC_VALIDATION", "................... not found");
        return false;
    }

    /**
     * Returns active rows in the provider's default order. The list is empty, never null, when
     * nothing matches or the cursor is null.
     */
    public static ArrayList<SyncMaster> getSyncMaster(Context mContext) {
        String query = "active=1";

        ArrayList<SyncMaster> list = new ArrayList<>();

        Cursor c = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, query, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    SyncMaster item;
                    do {
                        // The do-while reads the current row before advancing, which is why it is
                        // entered only after moveToFirst succeeds.
                        item = getSyncFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }

    public static ArrayList<SyncMaster> getSyncMasterDisplay(Context mContext) {
        String query = "active=1";

        ArrayList<SyncMaster> list = new ArrayList<>();

        // Sorted by lastsync descending, so the job synced most recently comes first.
        Cursor c = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, query, null, "lastsync DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    SyncMaster item;
                    do {
                        item = getSyncFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }

    /**
     * A job is due when its nextsync, in epoch milliseconds, is strictly before now. With now at
     * 10000, nextsync 9999 is returned but 10000 is not, and inactive jobs never are.
     */
    public static ArrayList<SyncMaster> getSyncProcessList(Context mContext) {
        long now = System.currentTimeMillis();
        String query = "nextsync<" + now + " AND active='1'";
        ArrayList<SyncMaster> list = new ArrayList<>();

        Cursor c = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, query, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    SyncMaster item;
                    do {
                        item = getSyncFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }

    public static ArrayList<SyncMaster> getSyncDownloadList(Context mContext) {

        ArrayList<SyncMaster> list = new ArrayList<>();

        // Selects active jobs whose dir column equals 1; getSyncUploadList does the same for dir
        // 2.
        Cursor c = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, "dir='1' AND active='1'", null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    SyncMaster item;
                    do {
                        item = getSyncFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }
    /**
     * Returns the names of active jobs with the given dir value, in an array sized to the cursor
     * count. The array is empty when none match, and the method returns null when the cursor is
     * null.
     */
    public static String[] getActiveDirection(Context mContext, int direction){
        String query="dir='"+direction+"' AND active='1'";
        String[] ar;
        Cursor cursor= mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI,null,query,null,null);
        if(cursor!=null){
            ar=new String[cursor.getCount()];
            int count=0;
            // Walks from the first row until past the last, storing each name at the next index so
            // the array is filled exactly.
            for (cursor.moveToFirst();
                 !cursor.isAfterLast();
                 cursor.moveToNext()) {
                ar[count] = cursor.getString(cursor.getColumnIndex("name"));
                count++;
            }
            cursor.close();
            return ar;
        }else {
            return null;
        }
    }
    /**
     * Runs any caller-supplied selection and sort order against the sync table. Unlike the other
     * list getters, it returns null rather than an empty list when the cursor is null.
     */
    public static ArrayList<SyncMaster> _execute(Context mContext, String query, String order) {
        L.i("TASK", query);
        Cursor cursor = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, query, null, order);

        if (cursor != null) {
            ArrayList<SyncMaster> pm = new ArrayList<>();
            int count = 0;
            for (cursor.moveToFirst();
                 !cursor.isAfterLast();
                 cursor.moveToNext()) {
                SyncMaster dm = getSyncFromCursor(cursor);
                pm.add(dm);
                count++;
            }
            cursor.close();
            return pm;
        } else {
            return null;
        }
    }

    public static ArrayList<SyncMaster> getTimeSync(Context mContext) {
        String query = "name IN ('up_ta_checkin','employeeTAstatus')";

        ArrayList<SyncMaster> list = new ArrayList<>();

        // Fetches the rows named up_ta_checkin and employeeTAstatus regardless of their active
        // flag, highest _id first.
        Cursor c = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, query, null, BaseColumns._ID + " DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    SyncMaster item;
                    do {
                        item = getSyncFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }

    public static ArrayList<SyncMaster> getSyncUploadList(Context mContext) {

        ArrayList<SyncMaster> list = new ArrayList<>();

        Cursor c = mContext.getContentResolver().query(Provider_syncmaster.CONTENT_URI, null, "dir='2'  AND active='1'", null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                if (c != null) {
                    SyncMaster item;
                    do {
                        item = getSyncFromCursor(c);
                        list.add(item);
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        return list;
    }
    public static SyncMaster getSync(Context context, int id) {
        // Selects by appending the id to the content URI rather than by a selection string.
        // Returns null when the cursor is null or holds no row.
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Provider_syncmaster.CONTENT_URI, id),
                null, null, null, null);
        SyncMaster sc = null;

        if (cursor != null) {
           cursor.moveToFirst();
            sc=getSyncFromCursor(cursor);
            cursor.close();
        }
        return sc;
    }

    public static SyncMaster getSyncName(Context context, String name) {
        String query = "name=?";
        Cursor cursor = context.getContentResolver().query(Provider_syncmaster.CONTENT_URI,
                null, query, new String[]{String.valueOf(name)}, null);
        SyncMaster sc = null;
        L.i("SYNC_DB", query);
        if (cursor != null) {
            // If several rows share the name, only the first is returned. On an empty cursor
            // getSyncFromCursor returns null without reading any columns.
            cursor.moveToFirst();
            sc=getSyncFromCursor(cursor);
            cursor.close();
        }

        return sc;
    }

    public static SyncMaster getSyncAPI(Context context, String name) {
        // Matches on the api column instead of name, with the same first-row and null rules as
        // getSyncName.
        Cursor cursor = context.getContentResolver().query(Provider_syncmaster.CONTENT_URI,
                null, "api=?", new String[]{String.valueOf(name)}, null);
        SyncMaster sc = null;
        if (cursor != null) {
            cursor.moveToFirst();
            sc=getSyncFromCursor(cursor);
            cursor.close();
        }
        return sc;
    }

    public static void updateSyncTypeStatus(Context context, String syncname, int status) {
        ContentValues values = new ContentValues();
        values.put("active", status);
        String args[] = {syncname};
        // LIKE treats % and _ in syncname as wildcards, so one call may switch several jobs;
        // bulkUpdateStatus uses = for exact names.
        context.getContentResolver().update(Provider_syncmaster.CONTENT_URI, values, "name LIKE ?", args);
    }

    /**
     * Issues one update per name, each an exact match; a name with no row simply updates nothing.
     */
    public static void bulkUpdateStatus(Context context, String[] list, int status) {
        L.i("SYNC2", "Bulk change status "+util_String.implode(", ",list));
        ContentValues values = new ContentValues();
        values.put("active", status);
        for (String syncname : list) {
            String args[] = { syncname };
            context.getContentResolver().update(Provider_syncmaster.CONTENT_URI, values, "name =?", args);
        }
    }

    public static void disableAll(Context context) {
        ContentValues values = new ContentValues();
        values.put("active", 0);
        // There is no selection, so every job row gets active 0.
        context.getContentResolver().update(Provider_syncmaster.CONTENT_URI, values, null, null);
    }

    /**
     * Writes only nextsync; lastsync keeps its old value, unlike in the four-argument overload.
     */
    public static void bulkSetNext(Context context, String[] list, long nextsync) {

        ContentValues values = new ContentValues();
        values.put("nextsync", nextsync);
        for (String syncname : list) {
            String args[] = { syncname };
            context.getContentResolver().update(Provider_syncmaster.CONTENT_URI, values, "name =?", args);
        }
    }

    /**
     * Writes the time into nextsync, and also into lastsync unless setLast is false, for each listed name.
     */
    public static void bulkSetNext(Context context, String[] list, long nextsync, Boolean setLast) {

        ContentValues values = new ContentValues();
        values.put("nextsync", nextsync);
        // A null setLast is treated like true here, so lastsync is written; only Boolean.FALSE
        // leaves it untouched.
        if (!Boolean.FALSE.equals(setLast)) {
            values.put("lastsync", nextsync);
        }

        for (String syncname : list) {
            String args[] = { syncname };
            context.getContentResolver().update(Provider_syncmaster.CONTENT_URI, values, "name =?", args);
        }
    }

    /**
     * Updates the row with the same name using all columns including _id, and returns the updated
     * count. When no row has that name it returns 0 and inserts nothing.
     */
    public static int saveSync(Context mContext, SyncMaster sync) {
        int count= mContext.getContentResolver().update(Provider_syncmaster.CONTENT_URI, getContentValue(sync,true), "name=?", new String[] { sync.getName() });
        return count;
    }

    /**
     * Reads the row the cursor is already on, so callers must position it first. Returns null when
     * the cursor has no rows at all.
     */
    private static SyncMaster getSyncFromCursor(Cursor cursor) {
        SyncMaster sync = null;
        if (cursor.getCount() == 0) {

        } else {
            sync = new SyncMaster();
            sync.setSyncid(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            sync.setName(cursor.getString(cursor.getColumnIndex("name")));
            sync.setDisplayname(cursor.getString(cursor.getColumnIndex("displayname")));
            sync.setSearchname(cursor.getString(cursor.getColumnIndex("searchname")));

            sync.setDirection(cursor.getInt(cursor.getColumnIndex("dir")));
            sync.setReset(cursor.getInt(cursor.getColumnIndex("reset")));
            sync.setHelper(cursor.getString(cursor.getColumnIndex("helper")));
            sync.setFrequency(cursor.getLong(cursor.getColumnIndex("frequency")));
            sync.setLastsync(cursor.getLong(cursor.getColumnIndex("lastsync")));
            sync.setNextsync(cursor.getLong(cursor.getColumnIndex("nextsync")));
            sync.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            sync.setApicall(cursor.getString(cursor.getColumnIndex("api")));
        }

        return sync;
    }

    /**
     * full adds the _id column. insertSyncList2 passes false so new ids come from the provider,
     * and saveSync passes true.
     */
    public static ContentValues getContentValue(SyncMaster sync, Boolean full) {
        ContentValues values = new ContentValues();
        if(full){
            values.put(BaseColumns._ID, sync.getSyncid());
        }
        values.put("name", sync.getName());
        values.put("displayname", sync.getDisplayname());
        values.put("searchname", sync.getSearchname());
        values.put("dir", sync.getDirection());
        values.put("reset", sync.getReset());
        values.put("helper", sync.getHelper());
        values.put("frequency", sync.getFrequency());
        values.put("lastsync", sync.getLastsync());
        values.put("nextsync", sync.getNextsync());
        values.put("active", sync.getActive());
        values.put("api", sync.getApicall());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_syncmaster.CONTENT_URI, null, null);
    }

    public static int deleteExceptIDS(Context mContext, ArrayList<String> ids) {
        // Keeps only the rows whose _id is listed; with ids "2" and "5", every other row is
        // deleted.
        String query = BaseColumns._ID + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return mContext.getContentResolver().delete(Provider_syncmaster.CONTENT_URI, query, null);
    }
}
