/*
 * Stores and reads per-screen help-overlay records in a content provider, keyed by screen name,
 * company and employee. showScreen decides whether a screen's overlay should appear: a persisted
 * connection-state flag can suppress every overlay, and a stored row with a positive date
 * suppresses that one screen. Save and Update write rows through getContentValue, and
 * getFromCursor turns the first cursor row back into a HelpOverlay.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.HelpOverlay;
import com.tormevel.flexlibrary.content.provider.util.Provider_HelpOverlay;
import com.tormevel.utilities.L;
import com.tormevel.utilities.util_Persist;

import java.util.ArrayList;

public class Helper_Overlay implements Helper_Base {

    public static String TAG = Helper_Overlay.class.getSimpleName();
    /**
     * Static holder that every showScreen call overwrites with the persisted connection state; no
     * other method in this class reads it.
     */
    static ConnectionState cState;

    static boolean hideOverlays=true;

    public boolean insertList(Context mContext, ArrayList newList) {
        return true;
    }

    /**
     * Returns false when the connection state has overlay set to 1, or when a row for this screen,
     * company and employee has a date above 0. It returns true in every other case, including when
     * the query throws or gives a null cursor.
     */
    public static Boolean showScreen(Context mContext, String screen, int company, int employeeid) {

        cState = util_Persist.retrieveConnectionState(mContext);
        if (cState != null && cState.getOverlay() == 1) {
            return false;
        }

        // The screen name is bound through the ? argument, but company and employee are written
        // into the text as quoted numbers; for example, company 4 and employee 12 give company=
        // '4' AND employee= '12'.
        String query = "screen= ? AND company= '" + company + "' AND employee= '" + employeeid + "' ";
        Cursor cursor = null;
        L.i("OVER", query);
        try {
            cursor = mContext.getContentResolver().query(Provider_HelpOverlay.CONTENT_URI, null, query, new String[]{String.valueOf(screen)}, null);
        } catch (Exception e) {
            ;
        }
        if (cursor != null) {
            // Only the first matching row is read. On an empty cursor moveToFirst fails,
            // getFromCursor returns null and the method falls through to true.
            cursor.moveToFirst();
            HelpOverlay sess = getFromCursor(mContext, cursor);
            cursor.close();
            if (sess != null && sess.getDate() > 0) {
                L.i("OVER", "false");
                return false;
            }
            L.i("OVER", "true");
        }
        return true;
    }

    /**
     * Inserts a new row without an _id, so the provider assigns one; it does not check for an
     * existing row with the same screen, company and employee.
     */
    public static Uri Save(Context mContext, HelpOverlay state) {

        Uri newUri = mContext.getContentResolver().insert(Provider_HelpOverlay.CONTENT_URI, getContentValue(state, false));
        return newUri;
    }

    public static Uri Update(Context mContext, HelpOverlay state) {
        // Updates the row for this screen, company and employee; inserts one when none matches.
        int rows = mContext.getContentResolver().update(Provider_HelpOverlay.CONTENT_URI, getContentValue(state, false),
                "screen= ? AND company= ? AND employee= ?",
                new String[]{String.valueOf(state.getScreen()), String.valueOf(state.getCompany()), String.valueOf(state.getEmployeeid())});
        if (rows > 0) {
            return Provider_HelpOverlay.CONTENT_URI;
        }
        Uri newUri = mContext.getContentResolver().insert(Provider_HelpOverlay.CONTENT_URI, getContentValue(state, false));
        return newUri;
    }

    /**
     * Reads the row the cursor is already positioned on, and returns null when the cursor holds no
     * rows.
     */
    private static HelpOverlay getFromCursor(Context mContext, Cursor cursor) {
        HelpOverlay sess = null;
        if (cursor.getCount() == 0) {

        } else {
            sess = new HelpOverlay();
            sess.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
            sess.setScreen(cursor.getString(cursor.getColumnIndex("screen")));
            sess.setCompany(cursor.getInt(cursor.getColumnIndex("company")));
            sess.setEmployeeid(cursor.getInt(cursor.getColumnIndex("employee")));
            sess.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        }
        return sess;
    }

    private static ContentValues getContentValue(HelpOverlay item, Boolean full) {
        ContentValues values = new ContentValues();
        if (full) {
            values.put("_id", item.getLocalId());
        }
        values.put("screen", item.getScreen());
        values.put("company", item.getCompany());
        values.put("employee", item.getEmployeeid());
        values.put("date", item.getDate());
        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_HelpOverlay.CONTENT_URI, null, null);

    }

    public static int deleteEmployee(Context cont, int companyid, int employeeid) {

        String query = "company='" + companyid + "' AND ";
        query += "employee='" + employeeid + "'";

        return cont.getContentResolver().delete(Provider_HelpOverlay.CONTENT_URI, query, null);

    }
}
