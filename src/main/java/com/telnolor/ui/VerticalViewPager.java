/*
 * Turns ViewPager into vertical paging. Touch coordinates are swapped between the axes before
 * ViewPager sees them, so its horizontal drag logic follows up-and-down swipes. The page
 * transformer then moves each page so pages stack vertically instead of horizontally.
 */
package com.telnolor.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager（摇一摇的中奖者滚动条）：页面按竖直方向排开，手指的上下滑动当作左右滑动交给
 * ViewPager。
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// 抵消水平滑动，再按位置竖直排开
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
			}
		});
		// Turns off the edge glow, which would appear on the horizontal edges.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/** 把竖直方向的坐标换成水平方向的，ViewPager 便按上下滑动翻页。 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Maps the share of the height that y covers onto the width, and the reverse. Applying the
		// mapping twice gives back the original point.
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// The second swap restores the event's coordinates, so later dispatch to child views sees
		// the real position.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
