package com.telnolor.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the old IM data stores: each opens the app's local database and answers a lookup of
 * one of its rows.
 */
public abstract class BaseDao {

	/** The name of the old IM database. */
	public static final String DB_NAME = "doshow_im.db";

	/**
	 * Every subclass uses the same file, DB_NAME.
	 */
	protected SQLiteDatabase db;

	protected BaseDao(Context context) {
		// The database is private to the app and is created the first time it is opened.
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/**
	 * The rows that match the given item, or null when there are none.
	 */
	protected abstract Cursor selectDB(Object object);
}
