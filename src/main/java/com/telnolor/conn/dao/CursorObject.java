/*
 * Wraps a Cursor and a Build: getBean hands the cursor to build.buildBean and casts the result to
 * T, so setBuild must be called before getBean.
 */
package com.telnolor.conn.dao;

import android.database.Cursor;

import com.telnolor.conn.dao.build.Build;

public class CursorObject<T> {

	private Cursor mCursor;

	public Cursor getmCursor() {
		return mCursor;
	}

	public void setmCursor(Cursor mCursor) {
		this.mCursor = mCursor;
	}

	Build build;
	public T getBean(){
		return (T) build.buildBean(mCursor);
	}
	public void setBuild(Build build){
		this.build = build;
	}
	
}
