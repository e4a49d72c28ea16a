/*
 * Creates the SQLite database file named by DATABASE_NAME and, on first open, the photo table that
 * PhotoDao reads and writes.
 */
package com.telnolor.audio.bbs.homepage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoDatabase extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DATABASE_NAME = "PHOTO";
    //存储照片信息的表名
    public static final String TAB_NAME = "photoList.db";

    public PhotoDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Uses the fixed file name and schema version 1; onCreate runs only when the file does not yet
     * exist.
     */
    public PhotoDatabase(Context context) {
        this(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns allow nulls and have no key, so duplicate ids can be inserted.
        String sql = "create table " + TAB_NAME + "(" + "photoId integer," + "photoPath varchar(200)" + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

}
