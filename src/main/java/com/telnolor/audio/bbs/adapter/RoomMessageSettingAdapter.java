/*
 * Lists option strings with a check mark on the row whose index equals selectPos.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;

import java.util.List;

/**
 * 房间设置的选项列表 (进房权限, 公聊权限, 私麦): 每行一个选项, 选中的一行 (selectPos) 打勾.
 */
public class RoomMessageSettingAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Public so the screen can move the check and then call notifyDataSetChanged; -1 or any index
	 * outside the list shows no check at all.
	 */
	public int selectPos;

	public RoomMessageSettingAdapter(List<String> list, Context context, int selectPos) {
		this.list = list;
		this.context = context;
		this.selectPos = selectPos;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_room_setting, null);
		}
		((TextView) convertView.findViewById(R.id.tv_setting_name)).setText(list.get(position));
		// INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned whether
		// checked or not.
		convertView.findViewById(R.id.iv_setting_choose).setVisibility(position == selectPos ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
