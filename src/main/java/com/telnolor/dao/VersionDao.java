package com.telnolor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.telnolor.base.BaseDao;
import com.telnolor.bean.im.VersionInfo;

public class VersionDao extends BaseDao {
	public static VersionDao instance = null;
	private static final String TAG = "doshow_ver";
	public synchronized static VersionDao getInstance(Context context) {
		if (instance == null) {
			instance = new VersionDao(context);
		}
		return instance;
	}

	public VersionDao(Context context) {
		super(context);
	}


	public Long inserVer(VersionInfo verInfo) {
		Long res = null;
		if (verInfo == null) {
			return res;
		}
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("_userUin",verInfo.getUserUin());
			values.put("_userver",verInfo.getUserVer());
			values.put("_friendver",verInfo.getFriendVer());
			values.put("_groupver",verInfo.getGroupVer());
			res = Long.valueOf(db.insert(TAG, "_id", values));
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return res;
	}
	public Long insertVer(String uerver,String friendver,String goupsver) {
		Long res = null;

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("_uerver",uerver);
			values.put("_friendver",friendver);
			values.put("_groupsver",goupsver);

			db.insert(TAG, "_id", values);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return res;
	}

	public Cursor chechVer() {
		Cursor cosur=null;
		String sql = "SELECT * FROM doshow_ver ";
		cosur = db.rawQuery(sql, null);
		if (cosur.getCount() == 0) {
			cosur.close();
			cosur=null;
		}
		return cosur;
	}

	@Override
	protected Cursor selectDB(Object object) {
		Cursor cosur=null;
		if(object instanceof VersionInfo) {
			VersionInfo verInfo=(VersionInfo)object;
			String sql = "SELECT * FROM doshow_ver where _useruin = "+verInfo.getUserUin();
			cosur = db.rawQuery(sql, null);
			if (cosur.getCount() == 0) {
				cosur = null;
			}
		}

		return cosur;
	}

}
