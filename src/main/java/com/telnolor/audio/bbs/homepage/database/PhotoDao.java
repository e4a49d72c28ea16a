/*
 * Stores and reads photo records (an id and a file path) in a local SQLite table managed by
 * PhotoDatabase. Each call opens its own database handle and closes it before returning, so no
 * connection is held between calls.
 */
package com.telnolor.audio.bbs.homepage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telnolor.audio.bbs.bean.OtherUserPhotoBean;

import java.util.ArrayList;

public class PhotoDao {

    private PhotoDatabase photoDb;

    public PhotoDao(Context context) {
        photoDb = new PhotoDatabase(context);
    }

    /**
     * Inserts one row built from the bean's id and path; a failed insert is not reported to the
     * caller.
     */
    public void addPhoto(OtherUserPhotoBean info) {
        SQLiteDatabase db = photoDb.getWritableDatabase();
        db.insert(PhotoDatabase.TAB_NAME, null, toContentValues(info));
        db.close();
    }


    /**
     * Reads every row in the table, in the order the query returns them, and builds a new bean per
     * row; an empty table gives an empty list, not null.
     */
    public ArrayList<OtherUserPhotoBean> findPhoto() {
        ArrayList<OtherUserPhotoBean> infoList = new ArrayList<OtherUserPhotoBean>();
        SQLiteDatabase db = photoDb.getReadableDatabase();
        Cursor cursor = db.query(PhotoDatabase.TAB_NAME, new String[]{"photoId", "photoPath"}, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            int photoID = (cursor.getInt(cursor.getColumnIndex("photoId")));
            // Holds the photoPath column value, which becomes the bean's path.
            String gender = (cursor.getString(cursor.getColumnIndex("photoPath")));
            OtherUserPhotoBean info = new OtherUserPhotoBean();
            info.setId(photoID);
            info.setPath(gender);
            infoList.add(info);
        }
        cursor.close();
        db.close();
        return infoList;
    }

    /**
     * Maps bean fields to the column names used by the create statement and by findPhoto.
     */
    private ContentValues toContentValues(OtherUserPhotoBean info) {
        ContentValues cv = new ContentValues();
        cv.put("photoId", info.getId());
        cv.put("photoPath", info.getPath());
        return cv;
    }

}
