/*
 * Every call goes to the single notes table in the SQLite file note_pad.db, and the URI is only
 * used by insert, which appends the new row id to it. Query, update and delete pass the caller's
 * projection, selection, arguments and sort order to SQLiteDatabase unchanged, while insert fills
 * in missing timestamps first. The helper made in onCreate opens the file lazily, so the first
 * read or write creates the table.
 */
package com.telvavo.zzyy;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the notes table behind NotePad.Notes.CONTENT_URI from its own SQLite database. Callers
 * keep their last cursor in cur.
 */
public class NotePadProvider extends ContentProvider {
	public static Cursor cur;

	private static final String TABLE = "notes";
	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// The helper opens the file only on the first getReadableDatabase or getWritableDatabase
		// call, and with version 1 its onCreate runs once for each new file.
		mOpenHelper = new SQLiteOpenHelper(getContext(), "note_pad.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// _id INTEGER PRIMARY KEY is SQLite's rowid alias, so the id that insert returns
				// is this column's value.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, note TEXT,"
						+ " created INTEGER, modified INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Group-by and having stay null, and a null projection returns every column.
		return mOpenHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
				sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// The directory type is returned for every URI, including one that ends in a row id.
		return "vnd.android.cursor.dir/vnd.telvavo.note";
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Working on a copy leaves the caller's values untouched when the timestamps are added.
		ContentValues values = new ContentValues(initialValues);
		// One clock reading serves both columns, so a new note has created equal to modified,
		// while a value the caller sets, as Device.note does for modified, is kept.
		Long now = Long.valueOf(System.currentTimeMillis());
		if (!values.containsKey("created")) {
			values.put("created", now);
		}
		if (!values.containsKey("modified")) {
			values.put("modified", now);
		}
		// SQLiteDatabase.insert gives -1 when the row cannot be written, and that value is
		// appended to the URI like any other id.
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		return mOpenHelper.getWritableDatabase().delete(TABLE, where, whereArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		return mOpenHelper.getWritableDatabase().update(TABLE, values, where, whereArgs);
	}
}
