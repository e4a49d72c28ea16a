/*
 * Pages horizontally between full-width children. onLayout puts child i at i × width. Touch drags
 * scroll the content directly. When the finger lifts or the gesture is cancelled, moveToDest
 * starts a Scroller animation that computeScroll steps until it finishes. The listener hears each
 * raw touch event, each drag step and every page it settles on.
 */
package com.telnolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页的容器：子视图各占一整屏并排放着，手指拖动跟着走，松手后停到最近的一页
 * （拖过半屏就翻到下一页），轻点一下算点击；moveToDest 翻到指定的页。每次停下都告诉 MyScrollListener。
 */
public class MyScrollView extends ViewGroup {

	public interface MyScrollListener {
		/** 停到了第 position 页 */
		void moveToDest(int position);

		void onScrlling();

		void onTouchEvent(MotionEvent event);
	}

	private final Scroller scroller;
	private MyScrollListener listener;
	private float downX;
	private float lastX;

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setMyScrollListener(MyScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is measured with the container's own specs, so every child takes the
			// container's full size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			// Children sit side by side, one width apart; scrollX chooses which one is visible.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down point is recorded here too, because after interception onTouchEvent may
			// never see the ACTION_DOWN.
			downX = lastX = ev.getX();
		}
		// The gesture is taken from the children only once the finger has moved more than 10 px
		// horizontally from where it went down.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			listener.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Content moves opposite to the finger. Dragging left by 20 px raises scrollX by 20.
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			if (listener != null) {
				listener.onScrlling();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Less than 10 px of travel counts as a tap. The case has no break, so it falls into
			// the settling code below.
			if (Math.abs(event.getX() - downX) < 10) {
				performClick();
			}
		case MotionEvent.ACTION_CANCEL:
			int width = Math.max(getWidth(), 1);
			// Rounds to the nearest page. With width 480, scrollX 700 gives (700 + 240) / 480 = 1,
			// while scrollX 730 gives 970 / 480 = 2. Math.max keeps the width at least 1, so the
			// division never divides by zero.
			moveToDest((getScrollX() + width / 2) / width);
			break;
		}
		return true;
	}

	/** 翻到第 position 页（超出范围的取最近的一页） */
	public void moveToDest(int position) {
		// Clamps the page into range. With no children, min gives -1 and max brings it back to 0.
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		int dx = position * getWidth() - getScrollX();
		// The animation takes one millisecond per pixel of distance, capped at 500 ms. A zero
		// distance gives a zero-length scroll.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 500));
		invalidate();
		// The listener is told when the scroll starts, not when it ends.
		if (listener != null) {
			listener.moveToDest(position);
		}
	}

	@Override
	public void computeScroll() {
		// Steps the running animation and redraws until the Scroller reports that it is finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
