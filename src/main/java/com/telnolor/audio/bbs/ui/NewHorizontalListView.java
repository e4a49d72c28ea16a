/*
 * Lays out every adapter item side by side in one row, shifted left by a scroll offset that
 * horizontal drags change. Each layout pass drops all children and asks the adapter for fresh
 * views, so scrolling, data changes and setAdapter only need to request a layout. Taps and long
 * presses are matched by x to the child under the finger and passed to the AdapterView item
 * listeners.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右拖动的列表（私聊的礼物行和赠送数目行）：点击和长按交给 AdapterView 的监听者，
 * 传入的 parent 就是本控件。
 */
public class NewHorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int offset;
	private int contentWidth;
	private final GestureDetector gestures;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public NewHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector go on to see the moves and the
				// release; without it no scroll or tap would follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps the offset between 0 and the part of the content wider than the view. E.g.
				// content 900 and width 600 keep it within 0 to 300. When the content is narrower
				// than the view, the upper bound goes negative and max holds the offset at 0.
				offset = Math.max(0, Math.min(offset + (int) distanceX, contentWidth - getWidth()));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are appended in adapter order from 0, so a child's index is also its
				// adapter position.
				int i = childAt(e);
				if (i >= 0) {
					performItemClick(getChildAt(i), i, adapter.getItemId(i));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int i = childAt(e);
				if (i >= 0 && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(NewHorizontalListView.this, getChildAt(i), i,
							adapter.getItemId(i));
				}
			}
		});
	}

	/**
	 * Gives the index of the child whose span holds the touch x, with the left edge inclusive and
	 * the right exclusive. Returns -1 past the last item.
	 */
	private int childAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts scrolled to its first item.
		offset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the parent does not fix the height, the row takes the natural height of item 0; the
		// width stays as measured.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && !adapter.isEmpty()) {
			View first = adapter.getView(0, null, this);
			first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			setMeasuredDimension(getMeasuredWidth(), first.getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Rebuilds every child on each pass without reusing views, so the row always matches the
		// adapter's current data.
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		int x = -offset;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Width is measured unconstrained, so each item keeps its natural width, while its
			// height is forced to the row's.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Adding the offset back gives the width of all items. E.g. three items of 200 with offset
		// 100: x ends at 500, so contentWidth is 600.
		contentWidth = x + offset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}
}
