/*
 * Watches every touch that passes through a vertical layout. On release, a drag of more than eight
 * touch slops downward calls onRefresh if the first child is at its top. The same drag upward
 * calls onLoadMore if the child is at its bottom. A busy flag blocks further calls until
 * refreshFinish or loadmoreFinish clears it. Touches still reach the children as usual.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载：内容（第一个子视图）已在顶部时向下拉过一段距离即 onRefresh，已在底部时向上拉
 * 即 onLoadMore；调用方做完后调用 refreshFinish / loadmoreFinish
 */
public class PullToRefreshLayout extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private float downY;
	private boolean busy;
	private final int distance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		distance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && content != null && listener != null && !busy) {
			float dy = ev.getY() - downY;
			// canScrollVertically(-1) is false only when the content cannot scroll up any further,
			// so a list scrolled partway just keeps scrolling.
			if (dy > distance && !content.canScrollVertically(-1)) {
				busy = true;
				listener.onRefresh(this);
			} else if (-dy > distance && !content.canScrollVertically(1)) {
				busy = true;
				listener.onLoadMore(this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** refreshResult: 0 成功，其他为失败 */
	public void refreshFinish(int refreshResult) {
		// Clears the busy flag so the next pull can fire again.
		busy = false;
	}

	public void loadmoreFinish(int refreshResult) {
		busy = false;
	}
}
