/*
 * Lists room admin users, showing the uin, the nickname in full-width parentheses, a pause marker,
 * a check mark on the row at selectPos, and a manager badge. The current user's own row always
 * gets the gl01 badge; other rows get the badge from getAdminLevelImageID, hidden when it returns
 * 0.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.conn.room.RoomAdminUser;

import java.util.List;

public class UserManageAdapter extends BaseAdapter {
	Context mContext;
	List<RoomAdminUser> roomUserBeans;
	/**
	 * Public so callers can move the mark; a new value shows only when getView runs again, for
	 * example after notifyDataSetChanged.
	 */
	public int selectPos;
	public UserManageAdapter(Context mContext, List<RoomAdminUser> roomUserBeans,int selectPos) {
		super();
		this.mContext = mContext;
		this.roomUserBeans = roomUserBeans;
		this.selectPos = selectPos;
	}

	@Override
	public int getCount() {
		return roomUserBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return roomUserBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.room_usermanage_item, null);
			holder = new ViewHolder();
			holder.tv_uin = (TextView) convertView.findViewById(R.id.tv_uin);
			holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			holder.manager_level = (ImageView) convertView.findViewById(R.id.manager_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomAdminUser item = roomUserBeans.get(position);
		holder.tv_uin.setText(item.getUid()+"");
		// A null or empty nickname hides the nickname view rather than showing empty parentheses.
		if(item.getNick() != null && !item.getNick().equals("")) {
			holder.tv_nick.setVisibility(View.VISIBLE);
			holder.tv_nick.setText("（"+item.getNick()+"）");
		}
		else {
			holder.tv_nick.setVisibility(View.GONE);
		}
		
		if(item.isPause()) {
			holder.tv_state.setVisibility(View.VISIBLE);
		}
		else {
			holder.tv_state.setVisibility(View.GONE);
		}
		if(selectPos == position) {
			holder.iv_choose.setVisibility(View.VISIBLE);
		}
		else {
			holder.iv_choose.setVisibility(View.GONE);
		}
		int adminID = getAdminLevelImageID(item.getLevel());
		
		// The current user's uin is stored as a string and parsed here; a non-numeric value throws
		// NumberFormatException.
		if(item.getUid() == Integer.parseInt(UserInfo.getInstance().getUin())) {
			holder.manager_level.setVisibility(View.VISIBLE);
			holder.manager_level.setImageResource(R.drawable.gl01);
		}
		else if (adminID != 0) {
			holder.manager_level.setVisibility(View.VISIBLE);
			holder.manager_level.setImageResource(getAdminLevelImageID(item.getLevel()));
		}
		else {
			holder.manager_level.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Maps an admin level to a badge: 1 to 5 give gl04, 6 and 7 give gl03, 8 gives gl02, and any
	 * other value, including 0 and negatives, gives 0 for no badge; for example level 7 gives
	 * gl03.
	 */
	public static int getAdminLevelImageID(int userlevel) {
		 if (userlevel == 1 || userlevel == 2 || userlevel == 3 || userlevel == 4 || userlevel == 5)
			return R.drawable.gl04;
		 else if (userlevel == 6 || userlevel == 7)
			return R.drawable.gl03;
		 else if (userlevel == 8)
			return R.drawable.gl02;
		 
		 return 0;
	}

	class ViewHolder {
		 public ImageView iv_choose,manager_level;
		public  TextView tv_uin,tv_nick,tv_state;
	}

}
