/*
 * Maps DocumentsSaved objects to and from rows of the content provider at
 * ProviderDocumentsSaved.CONTENT_URI. Writes go through getContentValue and reads through
 * getFromCursor, so both must list the same columns. insertList and insertEmployeeGroupList bulk
 * insert rows with their own _ID, while Save and Update leave _ID out of the values. Lookups
 * return only the first matching row, or null when none match, and deletes remove all rows, one
 * id, or every id not in a list.
 */
package com.tormevel.flexlibrary.content.helper.data.docs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tormevel.flexlibrary.content.helper.Helper_Base;
import com.tormevel.flexlibrary.content.model.data.docs.DocumentsSaved;
import com.tormevel.flexlibrary.content.provider.data.ProviderDocumentsSaved;
import com.tormevel.utilities.util_String;

import java.util.ArrayList;

public class Helper_DocumentsSaved implements Helper_Base {
	public static String TAG = Helper_DocumentsSaved.class.getSimpleName();

	/**
	 * The raw list must hold only DocumentsSaved elements, or toArray into a DocumentsSaved[]
	 * throws ArrayStoreException; the method returns true whenever the insert call returns.
	 */
	public boolean insertList(Context context, ArrayList _dataList) {
		insertEmployeeGroupList(context,
				(DocumentsSaved[]) (_dataList
						.toArray(new DocumentsSaved[_dataList.size()])));
		return true;
	}

	public static void insertEmployeeGroupList(Context context,
			DocumentsSaved[] _GroupList) {
		// An empty array returns before the resolver is touched, so no zero-row bulkInsert is ever
		// issued.
		if (_GroupList.length == 0)
			return;

		ArrayList<ContentValues> receivedValues = new ArrayList<ContentValues>();
		for (DocumentsSaved item : _GroupList) {
			// Passing true keeps each item's saveddocumentId as the row _ID.
			receivedValues.add(getContentValue(item, true));
		}

		context.getContentResolver()
				.bulkInsert(
						ProviderDocumentsSaved.CONTENT_URI,
						receivedValues
								.toArray(new ContentValues[receivedValues
										.size()]));

	}

	public static int totalCount(Context context) {
		// The count(*) projection yields one row whose column 0 holds the row count.
		Cursor c = context.getContentResolver().query(
				ProviderDocumentsSaved.CONTENT_URI,
				new String[] { "count(*) AS count" }, null, null, null);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		return result;
	}

	// Get data from cursor
	private static DocumentsSaved getFromCursor(Cursor _cursor) {
		// Reads the row at the cursor's current position, so callers must position the cursor
		// first, as getDocument does with moveToFirst; an empty cursor gives null.
		DocumentsSaved result = null;

		if (_cursor.getCount() == 0)
			return null;

		result = new DocumentsSaved();
		result.setSaveddocumentId(_cursor
				.getInt(_cursor.getColumnIndex(BaseColumns._ID)));
		result.setDoclibdocumentId(_cursor.getInt(_cursor
				.getColumnIndex("doclibdocumentId")));
		result.setFilename(_cursor.getString(_cursor
				.getColumnIndex("filename")));
		result.setVersion(_cursor.getInt(_cursor.getColumnIndex("version")));
		result.setEmployeeid(_cursor.getInt(_cursor.getColumnIndex("employeeid")));
		result.setUrlfile(_cursor.getString(_cursor.getColumnIndex("urlfile")));

		return result;
	}

	/**
	 * _FULL decides whether _ID is written: bulk inserts pass true, while Save and Update pass
	 * false, and Update names the id only in its WHERE clause.
	 */
	private static ContentValues getContentValue(DocumentsSaved itemData,
			boolean _FULL) {
		ContentValues _cv = new ContentValues();
		if (_FULL)
			_cv.put(BaseColumns._ID, itemData.getSaveddocumentId());
		_cv.put("doclibdocumentId", itemData.getDoclibdocumentId());
		_cv.put("filename", itemData.getFilename());
		_cv.put("version", itemData.getVersion());
		_cv.put("employeeid", itemData.getEmployeeid());
		_cv.put("urlfile", itemData.getUrlfile());
		return _cv;
	}

	// CRUD
	public static int deleteAllRows(Context context) {
		return context.getContentResolver().delete(
				ProviderDocumentsSaved.CONTENT_URI, null, null);
	}

	public static int deleteExceptIDS(Context context, ArrayList<String> ids) {
		// For ids ["3", "7"] this builds "_id NOT IN (3, 7)", so every row whose id is not listed
		// is deleted.
		String where = BaseColumns._ID + " NOT IN ("
				+ util_String.implode(", ", ids.toArray(new String[ids.size()]))
				+ ")";
		return context.getContentResolver().delete(
				ProviderDocumentsSaved.CONTENT_URI, where, null);
	}


	public static DocumentsSaved getDocument(Context context, int _DocID) {
		DocumentsSaved result = null;
		// Matches on doclibdocumentId rather than _ID; when several rows match, only the first is
		// returned.
		String WHERE = "doclibdocumentId= '" + _DocID + "'";
		Cursor c = context.getContentResolver().query(
				ProviderDocumentsSaved.CONTENT_URI, null, WHERE, null, null);
		if (c != null) {
			c.moveToFirst();
			result = getFromCursor(c);
			c.close();
		}
		return result;
	}

	public static DocumentsSaved getDocumentByFilename(Context context, String filename) {
		DocumentsSaved result = null;
		String WHERE = "filename= ?";
		// The filename is bound as a selection argument instead of being placed in the WHERE text.
		Cursor c = context.getContentResolver().query(
				ProviderDocumentsSaved.CONTENT_URI, null, WHERE,
				new String[] { String.valueOf(filename) }, null);
		if (c != null) {
			c.moveToFirst();
			result = getFromCursor(c);
			c.close();
		}
		return result;
	}

	public static Uri Save(Context context, DocumentsSaved savedDoc) {
		Uri result = null;
		// Returns the Uri that the resolver reports for the new row.
		result = context.getContentResolver().insert(
				ProviderDocumentsSaved.CONTENT_URI,
				Helper_DocumentsSaved.getContentValue(savedDoc, false));
		return result;
	}

	public static int deleteID(Context context, int id) {
		// Returns the number of rows deleted, 0 when the id is absent.
		String WHERE = BaseColumns._ID + "=" + id;
		return context.getContentResolver().delete(
				ProviderDocumentsSaved.CONTENT_URI, WHERE, null);
	}


	public static int Update(Context context, DocumentsSaved savedDoc) {
		// The row is located by saveddocumentId, and every other column is overwritten with the
		// object's values.
		String WHERE = BaseColumns._ID + "='" + savedDoc.getSaveddocumentId() + "'";
		return context.getContentResolver().update(
				ProviderDocumentsSaved.CONTENT_URI,
				getContentValue(savedDoc, false), WHERE, null);
	}
}
