/*
 * Maps the cursor's current user-table row into a FriendUserBean by column name, and returns null
 * when the cursor is null.
 */
package com.telnolor.conn.dao.build;

import android.database.Cursor;

import com.telnolor.conn.bean.BeanObject;
import com.telnolor.conn.bean.FriendUserBean;

public class FriendUserBuild implements Build{

	@Override
	public BeanObject buildBean(Cursor cursor) {
		if(cursor!=null){
			FriendUserBean bean = new FriendUserBean();
			// getColumnIndex returns -1 for a column the query did not select, so the query must
			// include all five columns read here.
			bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			bean.setRecent_recoder(cursor.getInt(cursor.getColumnIndex("recent_chat")));
			bean.setName(cursor.getString(cursor.getColumnIndex("user_name")));
			bean.setLast_sms(cursor.getString(cursor.getColumnIndex("last_message")));
			bean.setUnread_number(cursor.getInt(cursor.getColumnIndex("sms_unread_number")));
			return bean;
		}
		return null;
	}

}
