/*
 * Feeds a grid of six menu cells from two parallel static arrays: a position indexes both the
 * label and the icon, and the label itself serves as the item.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.R;

/**
 * 房间 "更多" 菜单的格子, 次序与 MoreMenuDialog 的处理一致: 清屏, 喇叭, 充值, 分享, 快捷回复, 红包.
 */
public class RoomMoreAdapter extends BaseAdapter {
	private static final String[] NAMES = { "清屏", "喇叭", "充值", "分享", "快捷回复", "红包" };
	/**
	 * Must keep the same length and order as NAMES, since getCount takes its size from NAMES alone
	 * and getView indexes both arrays by the same position.
	 */
	private static final int[] ICONS = { R.drawable.more_item_close, R.drawable.room_horn, R.drawable.menu_pay_normal,
			R.drawable.icon_share_html, R.drawable.room_more_quick_selector, R.drawable.mobiler_bonus_icon };
	private Context context;

	public RoomMoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, and only its icon and text are set again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_room_more, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_more_icon)).setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.tv_more_name)).setText(NAMES[position]);
		return convertView;
	}
}
