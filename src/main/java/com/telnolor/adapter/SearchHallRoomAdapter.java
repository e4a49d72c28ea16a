package com.telnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.RecommendRoomBean;

import java.util.List;

/**
 * The rooms that the hall's search found: name, id and popularity of each; each row carries its
 * room under the tag searchroom_tag, which SearchRoomFragument reads when the row is chosen.
 */
public class SearchHallRoomAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendRoomBean> rooms;

	public SearchHallRoomAdapter(Context context, List<RecommendRoomBean> rooms) {
		this.context = context;
		this.rooms = rooms;
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The room id is the item id, so a click listener's id argument is the room id.
		return rooms.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed for layout params, but the view is not attached, because the
			// list attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.search_hall_room_item, parent, false);
		}
		RecommendRoomBean room = rooms.get(position);
		((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getName());
		((TextView) convertView.findViewById(R.id.tv_room_id)).setText("ID:" + room.getId());
		((TextView) convertView.findViewById(R.id.tv_room_popularity))
				.setText("人气:" + room.getCuruser() + "/" + room.getMaxuser());
		// The tag is keyed so it does not take the view's plain tag. It is set on every bind, so a
		// recycled row carries its current room.
		convertView.setTag(R.id.searchroom_tag, room);
		return convertView;
	}
}
