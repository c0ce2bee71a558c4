/*
 * Stores and reads DSE answer rows through the content provider at Push_DSE_Answer.CONTENT_URI,
 * converting between UP_DSE_Answer objects and rows. getContentValue and getFromCursor are the
 * only mapping points, and every query method feeds each cursor row through getFromCursor. Rows
 * are grouped by aid, and also by sid, qid and parentid. The assessment sync deletes an uploaded
 * assessment's answers by calling deleteAID with that assessment's local id. Query methods return
 * null when the resolver gives no cursor, and an empty array when no row matches.
 */
package com.tormevel.flexlibrary.content.helper.upload.dse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.upload.dse.UP_DSE_Answer;
import com.tormevel.flexlibrary.content.provider.upload.dse.Push_DSE_Answer;
import com.tormevel.utilities.L;

import java.util.ArrayList;

public class Helper_DSE_Answer implements Helper_Base
{
    public static String TAG = Helper_DSE_Answer.class.getSimpleName();

    public Helper_DSE_Answer()
    {
    }

    @Override
    public boolean insertList(Context context, ArrayList dataList) {
        insertTransferList(context, (UP_DSE_Answer[]) dataList.toArray(new UP_DSE_Answer[dataList.size()]));
        return true;
    }

    /**
     * Converts every item in full mode, so each row's values include its own _id, and sends them
     * all in one bulkInsert call. An empty array returns before the resolver is touched, and the
     * array itself must not be null.
     */
    public static void insertTransferList(Context context, UP_DSE_Answer[] transferList)
    {
        if (transferList.length == 0)
        {
            return;
        }

        ArrayList<ContentValues> values = new ArrayList<ContentValues>();

        for (UP_DSE_Answer item : transferList)
        {
            values.add(getContentValue(item, true));
        }

        context.getContentResolver().bulkInsert(Push_DSE_Answer.CONTENT_URI, values.toArray(new ContentValues[values.size()]));

    }

    /**
     * Matches all three keys, each compared as a quoted string, and orders by the display-order
     * column "do" ascending. For example, aid=5, sid=2, parentid=0 gives aid='5' AND sid='2' AND
     * parentid='0'.
     */
    public static UP_DSE_Answer[] getPush(Context context, int aid, int sid,int parentid) {
        String selection = "aid" + "='" + aid + "'" +
                " AND " + "sid" + "='" + sid + "'" +
                  " AND " + "parentid" + "='" + parentid + "'";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null,  "do" + " ASC");

        if (cursor != null)
        {
            // The array is sized from the row count, so the loop fills exactly one slot per row
            // and no slot stays null.
            UP_DSE_Answer[] tempCollection = new UP_DSE_Answer[cursor.getCount()];

            int index = 0;

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and a zero-length array is returned.
            cursor.moveToFirst();

            UP_DSE_Answer tempPush;
            while (!cursor.isAfterLast())
            {
                tempPush = getFromCursor(cursor);

                tempCollection[index] = tempPush;
                index++;

                cursor.moveToNext();
            }

            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Same as the three-key overload but without the parentid filter, so rows under every parent
     * for this aid and sid come back together in display order.
     */
    public static UP_DSE_Answer[] getPush(Context context, int aid, int sid) {
        String selection = "aid" + "='" + aid + "'" +
                " AND " + "sid" + "='" + sid + "'";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null,  "do" + " ASC");

        if (cursor != null)
        {
            UP_DSE_Answer[] tempCollection = new UP_DSE_Answer[cursor.getCount()];

            int index = 0;

            cursor.moveToFirst();

            UP_DSE_Answer tempPush;
            while (!cursor.isAfterLast())
            {
                tempPush = getFromCursor(cursor);

                tempCollection[index] = tempPush;
                index++;

                cursor.moveToNext();
            }

            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Reads only the first matching row. When nothing matches, getFromCursor sees a zero count and
     * returns null rather than reading from an invalid position.
     */
    public static UP_DSE_Answer getID(Context context, int liid)
    {
        String selection = "_id" + "='" + liid + "'";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null, null);

        UP_DSE_Answer result;
        if (cursor != null)
        {
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        } else
        {
            result = null;
        }

        return result;
    }

    /**
     * Returns the first row for this aid and qid. No sort order is given, so if several rows share
     * the pair, the provider decides which one comes back.
     */
    public static UP_DSE_Answer getAuditQuestion(Context context, int assessmentid, int questionid)
    {
        String selection = "aid" + "='" + assessmentid + "'" +
                " AND " + "qid" + "='" + questionid + "'";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null, null);

        UP_DSE_Answer result;
        if (cursor != null)
        {
            cursor.moveToFirst();
            result = getFromCursor(cursor);
            cursor.close();
        } else
        {
            result = null;
        }

        return result;
    }

    /**
     * Returns every answer row for the assessment in whatever order the provider gives, because no
     * sort order is passed.
     */
    public static UP_DSE_Answer[] getAll(Context context, int assessmentid) {
        String selection = "aid" + "='" + assessmentid + "' ";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null, null);

        if (cursor != null)
        {
            UP_DSE_Answer[] tempCollection = new UP_DSE_Answer[cursor.getCount()];

            int index = 0;

            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                UP_DSE_Answer tempPush = getFromCursor(cursor);

                tempCollection[index] = tempPush;
                index++;

                cursor.moveToNext();
            }

            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Collects the sid text of each row whose answer is 0, one entry per row. If three such rows
     * share sid 4, "4" appears three times in the result.
     */
    public static String[] getInspectionValidated(Context context, int assessmentid) {
        String selection = "aid" + "='" + assessmentid + "'" +
                " AND " + "answer" + "='0'";

        L.i("IA",selection);

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null, null);

        if (cursor != null)
        {
            String[] tempCollection = new String[cursor.getCount()];
            int index = 0;
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                String sid = cursor.getString(cursor.getColumnIndex("sid"));
                tempCollection[index] = sid;
                index++;
                cursor.moveToNext();
            }
            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Rows whose correctiveaction is set. An empty string is not null, so a row saved with "" is
     * still returned.
     */
    public static UP_DSE_Answer[] getCorrectiveAction(Context context, int assessmentid) {
        String selection = "aid" + "='" + assessmentid + "'" +
                " AND " + "correctiveaction" + " is not null";

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null, null);

        if (cursor != null)
        {
            UP_DSE_Answer[] tempCollection = new UP_DSE_Answer[cursor.getCount()];

            int index = 0;

            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                UP_DSE_Answer tempPush = getFromCursor(cursor);

                tempCollection[index] = tempPush;
                index++;

                cursor.moveToNext();
            }

            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Narrows getCorrectiveAction to a single qid; several rows can still match, so an array is
     * returned.
     */
    public static UP_DSE_Answer[] getCorrectiveActionForQestionID(Context context, int assessmentid, int questionid) {
        String selection = "aid" + "='" + assessmentid + "'" +
                " AND " + "correctiveaction" + " is not null" +
                " AND " + "qid" + "='" + questionid + "'";

        L.i("TAG", "query" + selection);

        Cursor cursor = context.getContentResolver().query(Push_DSE_Answer.CONTENT_URI, null, selection, null, null);

        if (cursor != null)
        {
            UP_DSE_Answer[] tempCollection = new UP_DSE_Answer[cursor.getCount()];

            int index = 0;

            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                UP_DSE_Answer tempPush = getFromCursor(cursor);

                tempCollection[index] = tempPush;
                index++;

                cursor.moveToNext();
            }

            cursor.close();
            return tempCollection;
        } else
        {
            return null;
        }
    }

    /**
     * Maps the row at the cursor's current position, so the caller must have positioned the cursor
     * on a row first. A zero row count yields null, which the single-row getters depend on. Column
     * names must match the keys in getContentValue, including "schildTrigger" for the
     * child-trigger value.
     */
    private static UP_DSE_Answer getFromCursor(Cursor cursor)
    {
        UP_DSE_Answer item;

        if (cursor.getCount() == 0)
        {
            item = null;
        } else
        {

            item = new UP_DSE_Answer();

            item.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
            item.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
            item.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
            item.setDisplayorder(cursor.getInt(cursor.getColumnIndex("do")));
            item.setSpecial(cursor.getString(cursor.getColumnIndex("special")));
            item.setAnswer(cursor.getInt(cursor.getColumnIndex("answer")));
            item.setComment(cursor.getString(cursor.getColumnIndex("comment")));
            item.setCorrectiveaction(cursor.getString(cursor.getColumnIndex("correctiveaction")));
            item.setRc(cursor.getInt(cursor.getColumnIndex("rc")));
            item.setRl(cursor.getInt(cursor.getColumnIndex("rl")));
            item.setRr(cursor.getInt(cursor.getColumnIndex("rr")));
            item.setWo_owner(cursor.getInt(cursor.getColumnIndex("wo_owner")));
            item.setParentid(cursor.getInt(cursor.getColumnIndex("parentid")));
            item.setHasChildren(cursor.getInt(cursor.getColumnIndex("hasChildren")));
            item.setChildTrigger(cursor.getInt(cursor.getColumnIndex("schildTrigger")));

        }
        return item;
    }

    /**
     * With _FULL the local id is written as _id. Save and Update pass false, so an insert leaves
     * _id to the provider and an update never changes it.
     */
    private static ContentValues getContentValue(UP_DSE_Answer item, boolean _FULL)
    {
        ContentValues values = new ContentValues();

        if (_FULL)
        {
            values.put("_id", item.getLocalId());
        }

        values.put("aid", item.getAid());
        values.put("sid", item.getSid());
        values.put("qid", item.getQid());
        values.put("do", item.getDisplayorder());
        values.put("special", item.getSpecial());
        values.put("answer", item.getAnswer());
        values.put("comment", item.getComment());
        values.put("correctiveaction", item.getCorrectiveaction());
        values.put("rc", item.getRc());
        values.put("rl", item.getRl());
        values.put("rr", item.getRr());
        values.put("wo_owner", item.getWo_owner());
        values.put("parentid", item.getParentid());
        values.put("hasChildren", item.getHasChildren());
        values.put("schildTrigger", item.getChildTrigger());

        return values;
    }

    /**
     * A null where clause removes every answer row; the return value is the deleted-row count from
     * the resolver.
     */
    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Push_DSE_Answer.CONTENT_URI, null, null);
    }

    /**
     * Unlike the queries, the id is not quoted here, for example _id=7.
     */
    public static int deleteID(Context context, int ID) {
        String where = "_id" + "=" + ID;
        return context.getContentResolver().delete(Push_DSE_Answer.CONTENT_URI, where, null);
    }

    public static int deleteAID(Context context, int ID) {
        String where = "aid" + "=" + ID;
        return context.getContentResolver().delete(Push_DSE_Answer.CONTENT_URI, where, null);
    }

    /**
     * Removes only rows whose parentid equals ID; rows nested under those rows are not followed.
     */
    public static int deleteParent(Context context, int ID)
    {
        String where = "parentid" + "=" + ID;
        int result = context.getContentResolver().delete(Push_DSE_Answer.CONTENT_URI, where, null);
        return result;
    }

    /**
     * Inserts without _id and returns the Uri that the provider gives for the new row.
     */
    public static Uri Save(Context context, UP_DSE_Answer item)
    {
        L.i("TAG","saving DSE Answer");
        Uri result = context.getContentResolver().insert(Push_DSE_Answer.CONTENT_URI, getContentValue(item, false));
        return result;
    }

    /**
     * Matches on the item's local id and returns the number of rows changed, normally 0 or 1.
     */
    public static int Update(Context context, UP_DSE_Answer item)
    {
        String where = "_id" + "='" + item.getLocalId() + "'";
        return context.getContentResolver().update(Push_DSE_Answer.CONTENT_URI, getContentValue(item, false), where, null);
    }

}
