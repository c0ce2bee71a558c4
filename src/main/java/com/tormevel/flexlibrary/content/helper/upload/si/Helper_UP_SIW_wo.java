/*
 * Stores and reads the follow-up actions of weekly inspections, each row linked to its inspection
 * through a sourceid column that holds the inspection's local id. The inspection helper calls
 * getPush to attach them to an upload and deleteLIID to remove them once the server accepts it.
 * The other lookups fetch one row by local id, by inspection, or by inspection and question. All
 * reads go through getFromCursor and all writes through getContentValue, which share the same
 * column names.
 */
package com.tormevel.flexlibrary.content.helper.upload.si;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.si.UP_SI_Weeklywo;
import com.tormevel.flexlibrary.content.provider.upload.si.Push_SIW_wo;

import java.util.ArrayList;

public class Helper_UP_SIW_wo implements Helper_Base{

    public static String TAG = Helper_UP_SIW_wo.class.getSimpleName();

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        // toArray with a typed array lets the raw list be cast; a list holding other types throws
        // ArrayStoreException.
        Helper_UP_SIW_wo.insertTransferList(context, (UP_SI_Weeklywo[])dataList.toArray(new UP_SI_Weeklywo[dataList.size()]));
        return true;
    }

    public static void insertTransferList(Context context, final UP_SI_Weeklywo[] _TransferList){
        if (_TransferList.length == 0) return;
        ArrayList<ContentValues> values = new ArrayList<>();
        for (UP_SI_Weeklywo item : _TransferList){
            // true writes each row's _ID value too, so the inserted rows carry the local ids they
            // arrived with.
            values.add(getContentValue(item, true));
        }
        context.getContentResolver().bulkInsert(Push_SIW_wo.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
    }

    public static UP_SI_Weeklywo[] getPush(Context context, int pid, Boolean thumbnail){

        // pid is the inspection's local id, matched against sourceid.
        String query = "sourceid" +"='"+pid+"'";

        int i=0;
        Cursor cursor = context.getContentResolver().query(Push_SIW_wo.CONTENT_URI, null, query, null, null);

        UP_SI_Weeklywo[] items = null;
        if(cursor != null){
            // The result is null only when the provider returns no cursor; an inspection without
            // actions gives an empty array.
            items = new UP_SI_Weeklywo[cursor.getCount()];
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                items[i] = Helper_UP_SIW_wo.getFromCursor(cursor, thumbnail);
                i++;
                cursor.moveToNext(); // move to next row
            }
            cursor.close();
        }

        return items;
    }

    /**
     * Uses the same selection as getPush but collects into a list: an empty list when nothing
     * matches, null only when no cursor is returned.
     */
    public static ArrayList<UP_SI_Weeklywo> getWOs(Context context, int pid, Boolean thumbnail){

        String query = "sourceid" +"='"+pid+"'";

        Cursor cursor = context.getContentResolver().query(Push_SIW_wo.CONTENT_URI, null, query, null, null);

        ArrayList<UP_SI_Weeklywo> items = null;
        if(cursor != null){
            items = new ArrayList<UP_SI_Weeklywo>();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                items.add(Helper_UP_SIW_wo.getFromCursor(cursor, thumbnail));
                cursor.moveToNext(); // move to next row
            }
            cursor.close();
        }

        return items;
    }

    public static UP_SI_Weeklywo getSourceID(Context context, int ID){
        String query = "sourceid" + "='" + ID +"'";

        UP_SI_Weeklywo item;
        Cursor cursor = context.getContentResolver().query(Push_SIW_wo.CONTENT_URI, null, query, null, null);
        if(cursor != null){
            // Only the first matching row is returned; when nothing matches, getFromCursor sees
            // zero rows and returns null.
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }else{
            item = null;
        }
        return item;
    }

    private static UP_SI_Weeklywo getFromCursor(Cursor cursor, Boolean thumb){
        UP_SI_Weeklywo item;
        // A zero-row cursor yields null; otherwise callers must position the cursor on a row
        // before calling.
        if (cursor.getCount() == 0)
            item = null;
        else {
            item = new UP_SI_Weeklywo();
            item.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            item.setCategory(cursor.getInt(cursor.getColumnIndex("category")));
            item.setSourceid(cursor.getString(cursor.getColumnIndex("sourceid")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            item.setStartdate(cursor.getLong(cursor.getColumnIndex("startdate")));
            item.setCreator(cursor.getInt(cursor.getColumnIndex("creator")));
            item.setCompanyid(cursor.getInt(cursor.getColumnIndex("companyid")));
            item.setOwner(cursor.getInt(cursor.getColumnIndex("owner")));
            item.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
            item.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            // The column is named suibmitted both here and in getContentValue, so a rename must
            // change both together.
            item.setSubmitted(cursor.getInt(cursor.getColumnIndex("suibmitted")));
            item.setQuestionid(cursor.getInt(cursor.getColumnIndex("questionid")));
        }
        return item;
    }

    private static ContentValues getContentValue(UP_SI_Weeklywo item, boolean _FULL){
        ContentValues values = new ContentValues();
        // _FULL adds the local id; Save and Update pass false, so Update rewrites every other
        // column of the row matched by its id.
        if(_FULL)
            values.put(BaseColumns._ID, item.getLocalId());
        values.put("category", item.getCategory());
        values.put("sourceid", item.getSourceid());
        values.put("name", item.getName());
        values.put("description", item.getDescription());
        values.put("startdate", item.getStartdate());
        values.put("creator", item.getCreator());
        values.put("companyid", item.getCompanyid());
        values.put("owner", item.getOwner());
        values.put("priority", item.getPriority());
        values.put("status", item.getStatus());
        values.put("suibmitted", item.getSubmitted());
        values.put("questionid", item.getQuestionid());
        return values;
    }

    public static int deleteAllRows(Context context){
        return context.getContentResolver().delete(Push_SIW_wo.CONTENT_URI, null, null);
    }

    public static int deleteID(Context context, int ID){
        return context.getContentResolver().delete(Push_SIW_wo.CONTENT_URI, BaseColumns._ID+"="+ID, null);
    }

    public static int deleteLIID(Context context, int ID){
        // Removes every action of one inspection by its local id; the inspection helper calls this
        // after a successful upload.
        return context.getContentResolver().delete(Push_SIW_wo.CONTENT_URI, "sourceid" +"="+ID, null);
    }

    public static Uri Save(Context context, UP_SI_Weeklywo item){
        return context.getContentResolver().insert(Push_SIW_wo.CONTENT_URI, getContentValue(item, false));
    }

    public static int Update(Context context, UP_SI_Weeklywo item){
        return context.getContentResolver().update(Push_SIW_wo.CONTENT_URI, getContentValue(item, false), BaseColumns._ID + "='" + item.getLocalId() + "'", null);
    }

    public static UP_SI_Weeklywo getID(Context context, int ID){
        String query = BaseColumns._ID + "='" + ID + "'";
        UP_SI_Weeklywo item;
        Cursor cursor = context.getContentResolver().query(Push_SIW_wo.CONTENT_URI, null, query, null, null);
        if(cursor != null){
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }else{
            item = null;
        }
        return item;
    }

    public static UP_SI_Weeklywo getAuditQuestion(Context context, int aid, int qid){
        // Both ids must match, so this returns the first action recorded for that question on that
        // inspection, or null when there is none.
        String query = "sourceid" + "='" + aid +
                "' AND " + "questionid" + "='" + qid + "'";
        UP_SI_Weeklywo item;
        Cursor cursor = context.getContentResolver().query(Push_SIW_wo.CONTENT_URI, null, query, null, null);
        if(cursor != null){
            cursor.moveToFirst();
            item = getFromCursor(cursor, false);
            cursor.close();
        }else{
            item = null;
        }
        return item;
    }

}
