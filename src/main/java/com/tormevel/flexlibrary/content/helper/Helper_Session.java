/*
 * Persists the user session in a content provider and rebuilds it as a Session object.
 * getFromCursor fills in the project ids the session may use: it prefers the JSON array stored in
 * projectsAvailable and, when that is empty, derives the list through the usergroup and project
 * helpers. getContentValue writes that list back as JSON, so a derived list is stored on the next
 * Save or Update. Update inserts or updates depending on whether the row with _id 99 exists.
 */
package com.tormevel.flexlibrary.content.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.data.Helper_Project;
import com.tormevel.flexlibrary.content.helper.data.Helper_Usergroups;
import com.tormevel.flexlibrary.content.model.data.Project;
import com.tormevel.flexlibrary.content.model.data.Usergroup;
import com.tormevel.flexlibrary.content.model.utilities.Session;
import com.tormevel.flexlibrary.content.provider.util.Provider_Session;
import com.tormevel.utilities.util_Permissions;
import com.tormevel.utilities.util_String;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Helper_Session implements Helper_Base {

    public static String TAG = Helper_Session.class.getSimpleName();

    public boolean insertList(Context mContext, ArrayList newList) {
        return true;
    }

    /**
     * Looks up a session row by its _id. Returns null when the query throws, the cursor is null or
     * no row matches.
     */
    public static Session getState(Context context, int id) {
        Session sess = null;

        String query = BaseColumns._ID + "= '" + id + "'";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Provider_Session.CONTENT_URI, null, query, null, null);
        } catch (Exception e) {
            ;
        }
        if (cursor != null) {
            cursor.moveToFirst();
            sess = getFromCursor(context, cursor);
            cursor.close();
        }
        return sess;
    }

    public static Uri Save(Context mContext, Session state) {
        // full is true, so the session's own local id is sent as _id instead of the provider
        // choosing one.
        Uri newUri = mContext.getContentResolver().insert(Provider_Session.CONTENT_URI, getContentValue(state, true));
        return newUri;
    }

    /**
     * Returns the new row id on the insert path, the number of updated rows on either update path,
     * and -1 when every attempt throws.
     */
    public static int Update(Context mContext, Session state) {

        int result = -1;
        // Whether the row with _id 99 exists decides the path: if it is absent the session is
        // inserted, and if it is present the row matching the session's local id is updated.
        Session test = getState(mContext, 99);
        if (test == null) {
            try {
                Uri newUri = mContext.getContentResolver().insert(Provider_Session.CONTENT_URI, getContentValue(state, true));
                result = (int) ContentUris.parseId(newUri);
            } catch (Exception e) {
                // If the insert, or parsing its returned URI, throws, the row is updated by local
                // id instead, this time without writing the _id column.
                try {
                    String query = BaseColumns._ID + "='" + state.getLocalId() + "'";
                    result = mContext.getContentResolver().update(Provider_Session.CONTENT_URI, getContentValue(state, false), query, null);
                } catch (Exception e2) {
                }
            }
        } else {

            String query = BaseColumns._ID + "='" + state.getLocalId() + "'";

            try {
                result = mContext.getContentResolver().update(Provider_Session.CONTENT_URI, getContentValue(state, true), query, null);

            } catch (Exception e) {
            }
        }
        return result;
    }

    private static Session getFromCursor(Context mContext, Cursor cursor) {
        Session sess = null;
        if (cursor.getCount() == 0) {

        } else {
            sess = new Session();
            sess.setLocalId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
            sess.setSession_eid(cursor.getInt(cursor.getColumnIndex("sess_eid")));
            sess.setSession_usergroup(cursor.getInt(cursor.getColumnIndex("usergroup")));
            // Company must be set before the project lookup below, because a company above 0
            // selects the sub-employee project query.
            sess.setCompany(cursor.getInt(cursor.getColumnIndex("sess_company")));

            String info = cursor.getString(cursor.getColumnIndex("projectsAvailable"));
            // Sessions with an employee id above 0 use the stored list or one limited by their
            // usergroup; any other session gets every project.
            if (sess.getSession_eid() > 0) {
                if (info == null || info.equalsIgnoreCase("")) {
                    Usergroup usergroup = Helper_Usergroups.getGroupForId(mContext, sess.getSession_usergroup());

                    Project[] pd;
                    // Usergroups with selectprojects equal to 1 see only their assigned projects.
                    // For example, eid 5 with company 2 uses getAllProjectsforSubEmployee(5), and
                    // eid 5 with company 0 uses getAllProjectsforEmployee(5).
                    if (usergroup.getSelectprojects() == 1) {
                        if (sess.getCompany() > 0) {
                            pd = Helper_Project.getAllProjectsforSubEmployee(mContext, sess.getSession_eid());
                        } else {
                            pd = Helper_Project.getAllProjectsforEmployee(mContext, sess.getSession_eid());
                        }
                    } else {
                        pd = Helper_Project.getAllProjects(mContext);
                    }
                    if (pd != null && pd.length > 0) {
                        // Converts the Project array into the int array form kept on the session.
                        int[] pids = util_Permissions.stripProjectID(pd);
                        sess.setSession_projectsAvailable(pids);
                    }
                } else {
                    Gson gson = new Gson();
                    // The stored value is a JSON int array such as [3,7]; an empty array [] leaves
                    // the session's list unset.
                    int[] projects = gson.fromJson(info, int[].class);
                    if (projects.length > 0) {
                        sess.setSession_projectsAvailable(projects);
                    }
                }
            } else {
                Project[] pd = Helper_Project.getAllProjects(mContext);
                if (pd != null && pd.length > 0) {
                    int[] pids = util_Permissions.stripProjectID(pd);
                    sess.setSession_projectsAvailable(pids);
                }
            }

            sess.setSession_pid(cursor.getInt(cursor.getColumnIndex("sess_projectid")));
            sess.setSession_timeout(cursor.getLong(cursor.getColumnIndex("sess_timeout")));
            sess.setUsername(cursor.getString(cursor.getColumnIndex("sess_username")));
            sess.setNote_task(cursor.getInt(cursor.getColumnIndex("note_wo")));
            sess.setNote_eqi(cursor.getInt(cursor.getColumnIndex("note_eqi")));
            sess.setNote_eqm(cursor.getInt(cursor.getColumnIndex("note_eqm")));
            sess.setCompany(cursor.getInt(cursor.getColumnIndex("sess_company")));


        }
        return sess;
    }

    private static ContentValues getContentValue(Session item, Boolean full) {
        ContentValues values = new ContentValues();
        if (full) {
            values.put(BaseColumns._ID, item.getLocalId());
        }
        values.put("sess_eid", item.getSession_eid());
        values.put("sess_username", item.getUsername());
        values.put("usergroup", item.getSession_usergroup());

        // The project list is written only when it is non-empty; otherwise the values carry no
        // projectsAvailable key at all.
        int[] info = item.getSession_projectsAvailable();
        if (info != null && info.length > 0) {
            Gson gson = new Gson();
            String pinfo = gson.toJson(info);
            values.put("projectsAvailable", pinfo);
        }

        values.put("sess_projectid", item.getSession_pid());
        values.put("sess_timeout", item.getSession_timeout());
        values.put("session_permissions", "");
        values.put("note_wo", item.getNote_task());
        values.put("note_eqi", item.getNote_eqi());
        values.put("note_eqm", item.getNote_eqm());
        values.put("sess_company", item.getCompany());

        return values;
    }

    public static int deleteAllRows(Context context) {
        return context.getContentResolver().delete(Provider_Session.CONTENT_URI, null, null);

    }

    public static int deleteExceptIDS(Context mContext, ArrayList<String> ids) {
        // Deletes every session row whose _id is not among ids; for ids "3" and "7" the selection
        // reads _id NOT IN (3, 7).
        String query = BaseColumns._ID + " NOT IN (" + util_String.implode(", ", ids.toArray(new String[ids.size()])) + ")";
        return mContext.getContentResolver().delete(Provider_Session.CONTENT_URI, query, null);
    }
}
