/*
 * Shows the items of a WheelAdapter as a list of centred text rows and keeps one of them as the
 * current item. The current row is black on a light grey band, and every other row is grey. A tap
 * goes through setCurrentItem, which redraws the rows, scrolls to the item and tells each added
 * OnWheelChangedListener the old and new index. setAdapter must be called before any rows show or
 * taps do anything.
 */
package com.telnolor.audio.bbs.homepage.address;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮式的选择列表：显示 WheelAdapter 的各项，点中的一项成为当前项（高亮），当前项改变时通知
 * OnWheelChangedListener
 */
public class WheelView extends ListView {
	private WheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setCurrentItem(position);
			}
		});
	}

	public void setAdapter(WheelAdapter wheelAdapter) {
		this.adapter = wheelAdapter;
		// The reset is silent: no listener is told, so a caller that needs the starting value
		// reads getCurrentItem.
		currentItem = 0;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemsCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The list reuses rows, so the colour and background are set on every call;
				// otherwise a reused row would keep the highlight of the item it showed before.
				TextView text = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, 16, 0, 16);
				text.setText(adapter.getItem(position));
				text.setTextColor(position == currentItem ? Color.BLACK : Color.GRAY);
				text.setBackgroundColor(position == currentItem ? 0xFFE0E0E0 : Color.TRANSPARENT);
				return text;
			}
		});
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Taps before an adapter is set, indexes outside 0..count-1 and the item already current
		// are ignored. With 5 items and item 0 current, a tap on 3 reports (0, 3); a second tap on
		// 3 reports nothing.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
		setSelection(index);
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
