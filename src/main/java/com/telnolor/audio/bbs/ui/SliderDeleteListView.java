/*
 * On each press, finds the row under the finger, closes the previously touched row if a different
 * one is pressed, and keeps the new row when it is a SliderDeleteView. A move beyond the touch
 * slop that is more horizontal than vertical opens that row when leftward or closes it when
 * rightward. That move is consumed, so the list does not handle it.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行为 SliderDeleteView 的列表：在行上左划展开它的删除区，右划或按别的行收起。isLong 表示这次按下
 * 没有变成划动（长按菜单只在这时出现），isOpen 表示有一行的删除区开着。
 */
public class SliderDeleteListView extends ListView {
	public boolean isLong = true;
	public boolean isOpen;
	private final int slop;
	private float downX, downY;
	private SliderDeleteView touched;

	public SliderDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			isLong = true;
			int position = pointToPosition((int) downX, (int) downY);
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into an index among the list's children.
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (touched != null && touched != row) {
				touched.shrink();
			}
			touched = row instanceof SliderDeleteView ? (SliderDeleteView) row : null;
			isOpen = touched != null && touched.isOpened();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// E.g. with slop 16, dx -30 and dy 10 opens the row, while dx -30 and dy 40 leaves the
			// move to the list.
			if (touched != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				isLong = false;
				if (dx < 0) {
					touched.open();
				} else {
					touched.shrink();
				}
				isOpen = touched.isOpened();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
