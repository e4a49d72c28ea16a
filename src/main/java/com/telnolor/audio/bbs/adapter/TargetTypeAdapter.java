/*
 * Backs a grid of category names laid out three per line. position % 3 picks the left, middle or
 * right background, and the selected item gets the "_on" variant with white text. The selection is
 * clickItem, set through setSelection; its starting value of -1 shows item 0 as selected.
 * setSelection does not notify the adapter itself, so the caller must refresh the grid.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.GridviewItem;

import java.util.ArrayList;

public class TargetTypeAdapter extends BaseAdapter {
	public static class ViewHolder {
		TextView text;
		LinearLayout item;
		ColorStateList defaultTextColor;
	}

	private ArrayList<GridviewItem> gList;
	private Context context;
	LayoutInflater inflater;
	private int clickItem = -1;

	public TargetTypeAdapter(ArrayList<GridviewItem> gList, Context context) {
		this.gList = gList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setSelection(int position) {
		clickItem = position;
	}

	@Override
	public int getCount() {
		return gList.size();
	}

	@Override
	public Object getItem(int position) {
		return gList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.target_type_item, null);
			vh.text = (TextView) convertView.findViewById(R.id.target_type_item_text);
			vh.item = (LinearLayout) convertView.findViewById(R.id.target_type_background);
			// The inflated text colour is saved so every bind can restore it and clear the white
			// left on a reused view.
			vh.defaultTextColor = vh.text.getTextColors();
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The column background is set first, and the selected branches below may then replace it
		// with the "_on" version.
		if (position % 3 == 0) {
			convertView.setBackgroundResource(R.drawable.private_chat_menu_left);
		} else if (position % 3 == 1) {
			convertView.setBackgroundResource(R.drawable.private_chat_menu_middle);
		} else if (position % 3 == 2) {
			convertView.setBackgroundResource(R.drawable.private_chat_menu_right);
		}

		GridviewItem gi = gList.get(position);
		vh.text.setTextColor(vh.defaultTextColor);
		// Java's % keeps the sign, so -1 % 3 is -1 and only the unset value reaches this branch.
		// As another example, clickItem 4 gives 1, so position 4 gets middle_on.
		if (clickItem % 3 == -1) { // 默认选中第一个
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.private_chat_menu_left_on);
				vh.text.setTextColor(Color.WHITE);
			}
		} else if (clickItem % 3 == 0) {
			if (clickItem == position) {
				convertView.setBackgroundResource(R.drawable.private_chat_menu_left_on);
				vh.text.setTextColor(Color.WHITE);
			}
		} else if (clickItem % 3 == 1) {
			if (clickItem == position) {
				convertView.setBackgroundResource(R.drawable.private_chat_menu_middle_on);
				vh.text.setTextColor(Color.WHITE);
			}
		} else if (clickItem % 3 == 2) {
			if (clickItem == position) {
				convertView.setBackgroundResource(R.drawable.private_chat_menu_right_on);
				vh.text.setTextColor(Color.WHITE);
			}
		}
		vh.text.setText(gi.getName());
		convertView.setTag(vh);
		return convertView;
	}
}
