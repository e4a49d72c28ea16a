/*
 * Contract for turning a Cursor's current row into a BeanObject.
 */
package com.telnolor.conn.dao.build;

import android.database.Cursor;

import com.telnolor.conn.bean.BeanObject;

public interface Build {
	public BeanObject buildBean(Cursor cursor);
}
