/*
 * Exposes the alarms table through a ContentProvider under two URI shapes: the whole table
 * ("alarm") and a single row ("alarm/#"). Each operation first matches the URI, then opens the
 * AlarmDatabase created in onCreate and works on its db. delete, insert and update notify
 * observers of the changed URI, and query registers its cursor for those notifications. update
 * accepts only the single-row form.
 */
package com.telmelio.timers4meplus.provider;

import app.alarm.AlarmColumns;
import app.alarm.AlarmDatabase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class AlarmProvider extends ContentProvider{

	public AlarmDatabase dbHelper;
	private static final int ALARMS = 1;
	private static final int ALARM_ID = 2;
	
	/**
	 * Maps URIs to ALARMS or ALARM_ID; anything else yields NO_MATCH, which every method here
	 * rejects with an exception.
	 */
	public static final UriMatcher uriMatcher;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.telmelio.timers4me.provider", "alarm", ALARMS);
		uriMatcher.addURI("com.telmelio.timers4me.provider", "alarm/#", ALARM_ID);
	}
	
	@Override
	public final boolean onCreate() {
		dbHelper = new AlarmDatabase(getContext());
		return true;
	}
	
	@Override
	public final int delete(Uri arg0, String arg1, String[] arg2) {
		dbHelper.open();
		SQLiteDatabase db = dbHelper.db;
		int count;

		switch (uriMatcher.match(arg0)) {
		case ALARMS:
			count = db.delete("alarms", arg1, arg2);
			break;

		case ALARM_ID:
			// Segment 1 is the id after "alarm"; for .../alarm/7 it is "7". A caller selection s
			// is ANDed in parentheses, giving "_id=7 AND (s)", and arg2 still fills its
			// placeholders.
			String noteId = arg0.getPathSegments().get(1);
			count = db.delete("alarms", "_id=" + noteId
					+ (!TextUtils.isEmpty(arg1) ? " AND (" + arg1 + ')' : ""),
					arg2);
			break;

		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + arg0);
		}

		// Observers are notified with the URI as passed in, even when no rows were deleted.
		getContext().getContentResolver().notifyChange(arg0, null);
		return count;
	}
	

	@Override
	public final String getType(Uri arg0) {
		switch (uriMatcher.match(arg0))
		{
		case ALARMS:
			return "vnd.android.cursor.dir/alarm";
		case ALARM_ID:
			return "vnd.android.cursor.item/alarm";
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public final Uri insert(Uri arg0, ContentValues arg1) {

		if (uriMatcher.match(arg0) != ALARMS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + arg0);
		}
		
		// Copying means the insert works on a separate ContentValues from the one the caller
		// passed.
		ContentValues values = new ContentValues(arg1);
		
		dbHelper.open();
		SQLiteDatabase v_db = dbHelper.db;
		// "message" is the null-column hack, which lets an empty value set still insert a row.
		long rowId = v_db.insert("alarms", "message", values);

		// insert returns -1 on failure, so a negative id falls through to the SQLException.
		if (rowId >= 0) {
			// The returned URI is built from AlarmColumns.CONTENT_URI with the new row id, not
			// from the incoming URI.
			Uri uri = ContentUris.withAppendedId(AlarmColumns.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		throw new SQLException("Failed to insert row into " + arg0);
	}
	
	@Override
	public final Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3,
			String arg4) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		switch(uriMatcher.match(arg0)){
		case ALARMS:
			qb.setTables("alarms");
			break;
		case ALARM_ID:
			qb.setTables("alarms");
			qb.appendWhere("_id=");
			// The "#" pattern in the matcher guarantees this segment is digits, so the appended
			// where clause is a plain number comparison.
			qb.appendWhere(arg0.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + arg0);
		}
		
		dbHelper.open();
		SQLiteDatabase db = dbHelper.db;
		Cursor c = qb.query(db, arg1, arg2, arg3, null, null, arg4);
        if (c != null) {
            // Tell the cursor what uri to watch, so it knows when its source data changes
            c.setNotificationUri(getContext().getContentResolver(), arg0);
        }
        return c;
	}

	@Override
	public final int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
		// count first holds the match code and is then reused for the number of updated rows.
		int count = uriMatcher.match(arg0);
		dbHelper.open();
		SQLiteDatabase db = dbHelper.db;
				
		switch(count) {
		case ALARM_ID:
			long id = Long.parseLong(arg0.getPathSegments().get(1)); 
			// The caller's selection and arguments are ignored; only the id from the URI picks the
			// row.
			count = db.update("alarms", arg1, "_id=" + id, null);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + arg0);
		}
		
		getContext().getContentResolver().notifyChange(arg0, null);
		return count;
	}

}
