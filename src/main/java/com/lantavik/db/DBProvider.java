/*
 * Serves a single SQLite table, accounts, through the four ContentProvider calls. Each call
 * ignores the Uri it is given and acts on the whole table with the caller's selection, so
 * ACCOUNT_URI and any other Uri reach the same rows. The table is created the first time
 * lantavik.db (version 1) is opened.
 */
package com.lantavik.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lantavik.api.SipProfile;

/** The accounts table: one row per SIP account (id, user name, password). */
public class DBProvider extends ContentProvider {

	public static final Uri ACCOUNT_URI = Uri.parse("content://com.lantavik.db/accounts");
	/**
	 * SipProfile reads columns by name, so the order here does not matter, only that all three are
	 * present.
	 */
	public static final String[] ACCOUNT_FULL_PROJECTION = {
			SipProfile.FIELD_ID, SipProfile.FIELD_USERNAME, SipProfile.FIELD_PASSWORD };
	private static final String TABLE = "accounts";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or
		// getWritableDatabase call, so provider start-up does no disk work and the table is
		// created only then.
		helper = new SQLiteOpenHelper(getContext(), "lantavik.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// INTEGER PRIMARY KEY makes id the rowid, so a row inserted with id 1 can exist
				// only once.
				db.execSQL("CREATE TABLE " + TABLE + " (" + SipProfile.FIELD_ID + " INTEGER PRIMARY KEY, "
						+ SipProfile.FIELD_USERNAME + " TEXT, " + SipProfile.FIELD_PASSWORD + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// CONFLICT_REPLACE deletes any row with the same id before inserting, so saving account 1
		// twice leaves one row; the returned Uri ends in the new row id, or in -1 if the insert
		// fails.
		long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		return ContentUris.withAppendedId(ACCOUNT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// The same directory MIME type is returned for every Uri.
		return "vnd.android.cursor.dir/vnd.lantavik.account";
	}
}
